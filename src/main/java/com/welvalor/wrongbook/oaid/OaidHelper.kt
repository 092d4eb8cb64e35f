/*
 * Looks up the device's advertising identifier and hands it to an AppIdsUpdater. The vendor OAID
 * service is not part of this build, so the id reported is the system's ANDROID_ID, read off the
 * main thread; an empty or failing read reports null.
 */
package com.welvalor.wrongbook.oaid

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

class OaidHelper(private val updater: AppIdsUpdater?) {

    fun interface AppIdsUpdater {
        fun onIdsValid(ids: String?)
    }

    @SuppressLint("HardwareIds")
    fun getDeviceIds(context: Context) {
        val appContext = context.applicationContext ?: context
        Thread {
            val id = try {
                Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                null
            }
            updater?.onIdsValid(if (id.isNullOrEmpty()) null else id)
        }.start()
    }
}
