/*
 * The grade dictionary kept in MMKV: each education stage, with its grades in childs.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Grade(
    var contents: ArrayList<Content>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contents)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Grade> {
        override fun createFromParcel(parcel: Parcel): Grade =
            Grade(parcel.createTypedArrayList(Content.CREATOR) ?: ArrayList())

        override fun newArray(size: Int): Array<Grade?> = arrayOfNulls(size)
    }
}
