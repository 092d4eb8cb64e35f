/*
 * Whether each switchable label group (knowledge point, reason, type, own) is shown, as a View
 * visibility: 0 shown, 8 gone. Kept in MMKV and passed between screens.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class LabelConfig(
    var contents: ArrayList<Int>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contents.size)
        contents.forEach { parcel.writeInt(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LabelConfig> {
        override fun createFromParcel(parcel: Parcel): LabelConfig =
            LabelConfig(ArrayList((0 until parcel.readInt()).map { parcel.readInt() }))

        override fun newArray(size: Int): Array<LabelConfig?> = arrayOfNulls(size)
    }
}
