/*
 * Displays a picture, given as a path in the starting intent, loaded with Glide, and lets the user
 * switch between landscape and portrait. The chosen orientation is kept in a ViewModel flag, which
 * is read when the orientation is set up and written by the toggle button. Callers start the
 * screen through loadPicture.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.PreviewActivity2Container
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.model.PreviewActivity2Model

class PreviewActivity2 : BaseActivity() {

    val previewContainer by lazy {
        PreviewActivity2Container(this)
    }

    /**
     * A ViewModel outlives configuration changes, so the orientation flag (true means landscape)
     * survives an orientation switch.
     */
    val model by viewModels<PreviewActivity2Model>()

    override fun getScreenOrientation() = if (model.screenOrientation) {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getStatusBarView() = previewContainer.statusBar

    override fun getContainer(): View = previewContainer

    override fun getBaseModel() = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Syncs the toggle's selected state with the stored flag, so a recreated screen shows the
        // right state.
        previewContainer.screen.isSelected = model.screenOrientation
        // Toggles between landscape and portrait and remembers the choice in the model
        previewContainer.screen.setOnClickListener {
            requestedOrientation = if (previewContainer.screen.select()) {
                model.screenOrientation = true
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                model.screenOrientation = false
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        previewContainer.back.setOnClickListener {
            onBackPressed()
        }

        // Without a path extra nothing is loaded and the content view stays blank.
        intent.getStringExtra("path")?.also {
            Glide.with(this).load(it).into(previewContainer.content)
        }
    }

    companion object {

        /**
         * The extra key must match the key read in onCreate.
         */
        fun loadPicture(context: Context, path: String) {
            context.startActivity(
                Intent(context, PreviewActivity2::class.java)
                    .putExtra("path", path).apply {
                        // A context that is not an activity has no task to join, so Android
                        // requires FLAG_ACTIVITY_NEW_TASK there.
                        if (context !is BaseActivity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    }
            )
        }

    }

}
