/*
 * Replacement for XXPermissions (com.hjq.permissions), written from its callers. It answers from
 * the platform's real permission state: runtime permissions through checkSelfPermission and a
 * system request made through the activity's result registry; REQUEST_INSTALL_PACKAGES (a special
 * permission) through canRequestPackageInstalls and the "install unknown apps" settings page.
 * READ_MEDIA_IMAGES stands for READ_EXTERNAL_STORAGE below Android 13, where it does not exist.
 * startPermissionActivity opens the app's settings page.
 */
package com.hjq.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {
    private val permissions = LinkedHashSet<String>()

    fun permission(vararg permissions: String): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    /**
     * Asks for every permission not yet granted, then calls onGranted with the granted ones (if
     * any) and onDenied with the refused ones (if any).
     */
    fun request(callback: OnPermissionCallback) {
        val requested = permissions.toList()
        val activity = context.findActivity() as? ComponentActivity
        val missing = requested.filterNot { isGranted(context, it) }
        if (missing.isEmpty() || activity == null) {
            deliver(requested, activity, callback)
            return
        }
        val key = "XXPermissions#" + nextKey.getAndIncrement()
        if (INSTALL in missing) {
            // Granted on a settings page; its state is read again when the user comes back.
            val intent = settingsIntent(activity, arrayOf(INSTALL))
            var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) {
                launcher?.unregister()
                deliver(requested, activity, callback)
            }
            launcher.launch(intent)
        } else {
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                key, ActivityResultContracts.RequestMultiplePermissions()
            ) {
                launcher?.unregister()
                deliver(requested, activity, callback)
            }
            launcher.launch(missing.map(::platformName).distinct().toTypedArray())
        }
    }

    private fun deliver(requested: List<String>, activity: Activity?, callback: OnPermissionCallback) {
        val granted = requested.filter { isGranted(context, it) }.toMutableList()
        val denied = requested.filterNot { isGranted(context, it) }.toMutableList()
        if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
        if (denied.isNotEmpty()) {
            // The system stops showing its dialog for a refused permission whose rationale it no
            // longer offers; the settings page (and the special install page) is then the only way.
            val doNotAskAgain = activity == null || denied.any {
                it == INSTALL || !activity.shouldShowRequestPermissionRationale(platformName(it))
            }
            callback.onDenied(denied, doNotAskAgain)
        }
    }

    companion object {
        private const val INSTALL = Manifest.permission.REQUEST_INSTALL_PACKAGES
        private val nextKey = AtomicInteger()

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean =
            permissions.all { isGranted(context, it) }

        /** Opens the app's details page in the system settings. */
        @JvmStatic
        fun startPermissionActivity(activity: Activity) {
            activity.startActivity(settingsIntent(activity, emptyArray()))
        }

        /** Opens the settings page where these permissions are granted. */
        @JvmStatic
        fun startPermissionActivity(activity: Activity, permissions: Array<String>) {
            activity.startActivity(settingsIntent(activity, permissions))
        }

        private fun isGranted(context: Context, permission: String): Boolean =
            if (permission == INSTALL) {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
            } else {
                ContextCompat.checkSelfPermission(context, platformName(permission)) ==
                    PackageManager.PERMISSION_GRANTED
            }

        private fun platformName(permission: String): String =
            if (permission == "android.permission.READ_MEDIA_IMAGES" && Build.VERSION.SDK_INT < 33) {
                Manifest.permission.READ_EXTERNAL_STORAGE
            } else {
                permission
            }

        private fun settingsIntent(context: Context, permissions: Array<String>): Intent {
            val uri = Uri.parse("package:" + context.packageName)
            return if (INSTALL in permissions && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            }
        }

        private fun Context.findActivity(): Activity? {
            var c: Context? = this
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
