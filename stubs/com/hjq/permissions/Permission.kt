/*
 * Replacement for XXPermissions' Permission constants (com.hjq.permissions), written from its
 * callers: only the permission names the code asks for.
 */
package com.hjq.permissions

import android.Manifest

object Permission {
    const val CAMERA = Manifest.permission.CAMERA
    const val READ_CALENDAR = Manifest.permission.READ_CALENDAR
    const val WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR
}
