/*
 * The textbook editions, kept in MMKV.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Textbook(
    var contents: ArrayList<Content>
) : Parcelable {

    /**
     * Only contents is written, as a typed list; createFromParcel reads it back with
     * Content.CREATOR, so the two must stay in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contents)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Textbook> {
        /**
         * A null list read from the parcel becomes an empty list, so contents is never null after
         * unparcelling.
         */
        override fun createFromParcel(parcel: Parcel): Textbook =
            Textbook(parcel.createTypedArrayList(Content.CREATOR) ?: ArrayList())

        override fun newArray(size: Int): Array<Textbook?> = arrayOfNulls(size)
    }
}
