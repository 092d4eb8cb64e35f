/*
 * Small helpers shared by screens: whether the app may post notifications, a guard that drops a
 * tap arriving too soon after the previous one, a fresh picture file path under the app's picture
 * folder, and a selected-state toggle for views.
 */
package com.welvalor.wrongbook.core.extension

import android.content.Context
import android.os.Environment
import android.os.SystemClock
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.welvalor.wrongbook.common.MyApplication
import java.io.File
import java.util.UUID

/**
 * 通知权限是否开启
 */
fun areNotificationsEnabled(): Boolean =
    NotificationManagerCompat.from(MyApplication.app).areNotificationsEnabled()

/**
 * Time of the last tap that was let through; shared by every caller, so two different buttons
 * tapped within the window also count as a quick repeat.
 */
private var lastClickTime = 0L

/**
 * 防止快速点击：returns true (the tap should be dropped) when less than 500 ms passed since the
 * last tap that was let through.
 */
fun blockQuickClicks(): Boolean {
    val now = SystemClock.elapsedRealtime()
    if (now - lastClickTime < 500L) return true
    lastClickTime = now
    return false
}

/**
 * A new, not yet existing .jpg path in the app's picture folder; each call gives another name, so
 * the parent folder holds every picture the app cached.
 */
fun Context.getPicturesPath(): String {
    val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(filesDir, "pictures")
    if (!dir.exists()) dir.mkdirs()
    return File(dir, "${System.currentTimeMillis()}_${UUID.randomUUID()}.jpg").absolutePath
}

/**
 * Flips the view's selected state and returns the new one.
 */
fun View.select(): Boolean {
    isSelected = !isSelected
    return isSelected
}
