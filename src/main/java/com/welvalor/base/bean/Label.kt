/*
 * A group of labels (or the area list), kept in MMKV: the group's id, its name (the alias a new
 * label is added under) and its entries.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Label(
    var contents: ArrayList<Content>
) : Parcelable {
    var id: String = ""
    var name: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contents)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label =
            Label(parcel.createTypedArrayList(Content.CREATOR) ?: ArrayList()).apply {
                id = parcel.readString() ?: ""
                name = parcel.readString() ?: ""
            }

        override fun newArray(size: Int): Array<Label?> = arrayOfNulls(size)
    }
}
