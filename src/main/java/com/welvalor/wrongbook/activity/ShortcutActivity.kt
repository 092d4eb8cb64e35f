/*
 * Acts as a landing point for launcher shortcuts. It reads the "id" extra and forwards "camera" or
 * "qr" to MainActivity through openHome. It then finishes at once, so it never stays on the back
 * stack.
 */
package com.welvalor.wrongbook.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.hjq.permissions.XXPermissions
import com.welvalor.wrongbook.base.BaseActivity

/*
    快捷方式跳转页面
 */
class ShortcutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown or missing id matches no branch and falls through to finish, so nothing is
        // opened.
        when (intent.getStringExtra("id")) {
            "camera" -> if (!XXPermissions.isGranted(
                    mActivity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                )
            ) {
                openHome("camera")
            } else {
                openHome("camera")
            }
            "qr" -> if (!XXPermissions.isGranted(
                    mActivity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                )
            ) {
                openHome("qr")
            } else {
                openHome("qr")
            }
        }
        // Runs on every path, so this activity has no visible lifetime of its own.
        finish()
    }


    //打开拍摄页面
    private fun openCamera() {
        startActivity(Intent(mActivity, CameraActivity::class.java))
    }

    private fun openQR() {

    }

    private fun openHome(id: String) {
        // The shortcut id is passed unchanged as the id argument, with this activity as the
        // launching context.
        MainActivity.startActivity(this, id = id)
    }
}
