/*
 * Stand-in for Huawei Scan Kit's com.huawei.hms.hmsscankit.ScanUtil. The camera scanner is a device
 * that is not here: startScan asks for the scan screen with startActivityForResult and nothing
 * answers by itself. A result arrives only when one is handed in as that activity's result: an
 * Intent whose "SCAN_RESULT" extra is a com.huawei.hms.ml.scan.HmsScan, with RESULT_OK.
 */
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.content.Intent
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

object ScanUtil {
    /** The action of the scan request; its extra "scanTypes" holds the wanted HmsScan kinds. */
    private const val ACTION_SCAN = "com.huawei.hms.hmsscankit.action.SCAN"

    @JvmStatic
    fun startScan(activity: Activity, requestCode: Int, options: HmsScanAnalyzerOptions?) {
        val request = Intent(ACTION_SCAN).putExtra("scanTypes", options?.scanTypes ?: 0)
        activity.startActivityForResult(request, requestCode)
    }
}
