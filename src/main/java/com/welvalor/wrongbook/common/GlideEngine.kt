/*
 * PictureSelector's image engine backed by Glide: full pictures load as they are, album covers
 * and grid cells load as centre-cropped thumbnails, and requests pause while the grid flings.
 * A context whose activity is already finishing loads nothing.
 */
package com.welvalor.wrongbook.common

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).resumeRequests()
    }

    private fun canLoad(context: Context): Boolean =
        !(context is Activity && (context.isFinishing || context.isDestroyed))

    private object InstanceHolder {
        val instance = GlideEngine()
    }

    companion object {
        @JvmStatic
        fun createGlideEngine(): GlideEngine = InstanceHolder.instance
    }
}
