/*
 * The looks the screens share: page titles, bold text, the blue input cursor, text that resizes
 * its view, pictures shown from a path or url, and the status bar's height.
 */
package com.welvalor.base.extension

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.welvalor.base.common.SIZE_TITLE

/**
 * Styles the view as a page title (black, bold, title size) showing text.
 */
fun AppCompatTextView.setTitle(text: String = ""): AppCompatTextView {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_TITLE)
    setTextColor(Color.BLACK)
    paint.isFakeBoldText = true
    this.text = text
    return this
}

fun TextView.setFontBold() {
    paint.isFakeBoldText = true
    invalidate()
}

@JvmName("setFontBoldOf")
fun setFontBold(view: TextView) = view.setFontBold()

/**
 * A 2dp blue cursor; before Android 10 the system cursor stays.
 */
fun EditText.setCursorDrawable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#2F7BFF"))
            setSize((2 * resources.displayMetrics.density).toInt(), 0)
        }
    }
}

@JvmName("setCursorDrawableOf")
fun setCursorDrawable(view: EditText) = view.setCursorDrawable()

/**
 * Sets the text and asks for a new layout, so a view sized by its text fits the new one.
 */
fun TextView.setRequestLayoutText(text: CharSequence?) {
    this.text = text
    requestLayout()
}

@JvmName("setRequestLayoutTextOf")
fun setRequestLayoutText(view: TextView, text: CharSequence?) = view.setRequestLayoutText(text)

/**
 * Shows the picture at a file path or url.
 */
fun ImageView.setPath(path: String?) {
    Glide.with(this).load(path).into(this)
}

val statusBarHeight: Int
    get() = BarUtils.getStatusBarHeight()
