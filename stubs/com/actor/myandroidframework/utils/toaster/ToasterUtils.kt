/*
 * Replacement for MyAndroidFrameWork's ToasterUtils (a wrapper of the Toaster library, which is not
 * in the build), written from its caller base/utils/ToasterUtilsI.java: init(Application) and
 * custom(text | object | string id, layoutId). Shows an android.widget.Toast whose view is the given
 * layout; the text goes into the layout's TextView (the root if it is one, else the view with id
 * android:id/message, else the first TextView in it).
 */
package com.actor.myandroidframework.utils.toaster

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

object ToasterUtils {

    private var application: Application? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun custom(text: CharSequence?, @LayoutRes layoutId: Int) {
        show(text, layoutId)
    }

    /** Shows the object's toString(), "null" for null. */
    @JvmStatic
    fun custom(obj: Any?, @LayoutRes layoutId: Int) {
        show(obj.toString(), layoutId)
    }

    @JvmStatic
    fun custom(@StringRes msgId: Int, @LayoutRes layoutId: Int) {
        val app = application ?: throw IllegalStateException("ToasterUtils.init() was not called")
        show(app.getText(msgId), layoutId)
    }

    /** Empty text shows nothing. Long texts (over 20 characters) stay longer. */
    private fun show(text: CharSequence?, @LayoutRes layoutId: Int) {
        if (text.isNullOrEmpty()) return
        val app = application ?: throw IllegalStateException("ToasterUtils.init() was not called")
        val action = Runnable {
            val view = LayoutInflater.from(app).inflate(layoutId, null)
            findTextView(view)?.text = text
            @Suppress("DEPRECATION")
            Toast(app).apply {
                this.view = view
                duration = if (text.length > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                show()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        view.findViewById<View>(android.R.id.message)?.let { if (it is TextView) return it }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTextView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
