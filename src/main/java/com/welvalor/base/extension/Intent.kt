/*
 * Leaving the app for another: the store page of an app, or the system share sheet with a text.
 */
package com.welvalor.base.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.welvalor.base.utils.ToasterUtilsI

/**
 * Opens the app's page in the installed store; without a store a hint is shown.
 */
fun Context.jumpToMarket(packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToasterUtilsI.warning("未找到应用市场")
    }
}

/**
 * Shares text through the share sheet; with a requestCode of 0 or more the result comes back to
 * onActivityResult.
 */
fun Activity.shareText(text: String, requestCode: Int = -1) {
    val chooser = Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null
    )
    if (requestCode >= 0) startActivityForResult(chooser, requestCode) else startActivity(chooser)
}

fun Fragment.shareText(text: String, requestCode: Int = -1) = requireActivity().shareText(text, requestCode)
