/*
 * Turns the HTML the server keeps for stems, answers and notices into text a view can show.
 * Pictures in it are fetched while converting, so getHtml is called off the main thread when the
 * HTML may hold any.
 */
package com.welvalor.base.extension

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide

/**
 * Pictures wider than maxWidth (pixels) are scaled down to it; 0 keeps their size. A picture that
 * cannot be fetched is left out.
 */
fun String.getHtml(maxWidth: Int = 0): Spanned =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY, { source -> picture(source, maxWidth) }, null)

fun TextView.setHtml(text: String) {
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

private fun picture(source: String?, maxWidth: Int): Drawable? = try {
    val app = Utils.getApp()
    val bitmap = Glide.with(app).asBitmap().load(source).submit().get()
    val scale = if (maxWidth in 1 until bitmap.width) maxWidth.toFloat() / bitmap.width else 1f
    BitmapDrawable(app.resources, bitmap).apply {
        setBounds(0, 0, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt())
    }
} catch (e: Exception) {
    null
}
