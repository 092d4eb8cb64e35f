/*
 * Stand-in for Huawei Scan Kit's com.huawei.hms.ml.scan.HmsScan, written from its callers: one
 * decoded code. It is Parcelable because it comes back from the scanner as the "SCAN_RESULT" extra
 * of the activity result (see com.huawei.hms.hmsscankit.ScanUtil).
 */
package com.huawei.hms.ml.scan

import android.os.Parcel
import android.os.Parcelable

class HmsScan(val originalValue: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalValue)
    }

    companion object {
        /** Code kinds, as bits that HmsScanAnalyzerOptions combines. */
        const val QRCODE_SCAN_TYPE = 1
        const val DATAMATRIX_SCAN_TYPE = 1 shl 4

        @JvmField
        val CREATOR = object : Parcelable.Creator<HmsScan> {
            override fun createFromParcel(source: Parcel) = HmsScan(source.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<HmsScan>(size)
        }
    }
}
