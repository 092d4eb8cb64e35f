/*
 * Launcher shortcuts for a logged-in user: 拍照 opens the camera and 扫码 the QR scanner, both by
 * way of ShortcutActivity with the extra id "camera" or "qr". They are added at login and removed
 * at logout.
 */
package com.welvalor.wrongbook.utils

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.ShortcutActivity
import com.welvalor.wrongbook.common.MyApplication

fun initShortcut() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
    val context = MyApplication.app
    val manager = context.getSystemService(ShortcutManager::class.java) ?: return
    val shortcuts = listOf("camera" to "拍照", "qr" to "扫码").map { (id, label) ->
        ShortcutInfo.Builder(context, id)
            .setShortLabel(label)
            .setLongLabel(label)
            .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
            .setIntent(
                Intent(context, ShortcutActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("id", id)
            )
            .build()
    }
    try {
        manager.dynamicShortcuts = shortcuts
    } catch (e: Exception) {
        // The launcher may refuse shortcuts (rate limit); logging in still succeeds.
    }
}

fun clearShortcut() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
    val manager = MyApplication.app.getSystemService(ShortcutManager::class.java) ?: return
    manager.removeAllDynamicShortcuts()
}
