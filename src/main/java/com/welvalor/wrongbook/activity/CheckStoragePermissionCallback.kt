/*
 * Reacts to the outcome of a storage permission request for CameraActivity: a full grant opens the
 * album, while a denial shows an info toast and opens the permission settings screen.
 */
package com.welvalor.wrongbook.activity

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.welvalor.base.utils.ToasterUtilsI

class CheckStoragePermissionCallback(private val activity: CameraActivity) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // A partial grant does nothing at all.
        if (allGranted) {
            activity.album()
        }
    }

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        ToasterUtilsI.info("请先获取权限")
        XXPermissions.startPermissionActivity(activity.mActivity)
    }
}
