/*
 * Replacement for xulin's extension view and context helpers, written from their callers:
 * view.setLayoutParams(width, height), and setLayoutParams(child, width, height) inside a
 * ViewGroup, write the size into the view's layout params while measuring and return the view;
 * hideSoftKeyboard; dialPhone both as a top-level call and as an extension; appVersionName.
 */
package com.xulin.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

fun <T : View> T.setLayoutParams(width: Int, height: Int): T {
    val params = layoutParams
    if (params == null) {
        layoutParams = ViewGroup.LayoutParams(width, height)
    } else {
        params.width = width
        params.height = height
    }
    return this
}

/** The same, called from inside a ViewGroup for one of its children. */
@JvmName("setChildLayoutParams")
fun <T : View> setLayoutParams(view: T, width: Int, height: Int): T = view.setLayoutParams(width, height)

fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/** Opens the dialer with the number filled in; the user still presses call. */
fun Context.dialPhone(phone: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

// A different JVM name, as the extension above compiles to the same signature.
@JvmName("dialPhoneWith")
fun dialPhone(context: Context, phone: String) = context.dialPhone(phone)

val Context.appVersionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
