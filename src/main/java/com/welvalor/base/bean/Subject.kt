/*
 * The user's subjects of the selected grade, kept in MMKV; isSelected marks a shown subject.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Subject(
    var contents: ArrayList<Content>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contents)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Subject> {
        override fun createFromParcel(parcel: Parcel): Subject =
            Subject(parcel.createTypedArrayList(Content.CREATOR) ?: ArrayList())

        override fun newArray(size: Int): Array<Subject?> = arrayOfNulls(size)
    }
}
