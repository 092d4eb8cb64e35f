/*
 * Compares a server version with the installed build and, when it is newer, saves its update
 * details before telling the listener.
 */
package com.welvalor.wrongbook.model

import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.mmkv.appUpdateContent
import com.welvalor.base.mmkv.appUpdateMandatory
import com.welvalor.base.mmkv.appUpdateUrl
import com.welvalor.base.mmkv.appUpdateVersionCode
import com.welvalor.base.mmkv.appUpdateVersionName
import com.welvalor.base.response.AppVersion

internal fun handleAppVersion(version: AppVersion, listener: (Boolean) -> Unit) {
    // A missing newVersion becomes 0, so it cannot count as newer than any non-negative installed
    // version code.
    val newVersion = version.newVersion?.toLong() ?: 0L
    if (newVersion > AppUtils.getAppVersionCode()) {
        appUpdateVersionCode = newVersion.toInt()
        appUpdateVersionName = version.oldVersion ?: ""
        appUpdateUrl = version.download_Url ?: ""
        appUpdateContent = version.content ?: ""
        // Only an enForce value of exactly 1 marks the update as mandatory; 0, null and any other
        // value do not.
        appUpdateMandatory = version.enForce == 1
        listener(true)
    } else {
        listener(false)
    }
}
