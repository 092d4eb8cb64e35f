/*
 * One entry of a pick list: a grade, subject, label, area, date range or print option. It is kept
 * in MMKV and so is Parcelable. Callers name the shown text des, name, title, content, gradeName
 * or areaName, the selection isSelected, selected or isChecked, the children childs or child, and
 * the group fields groupPosition / childPosition / parentTitle or p1; each spelling fills the one
 * property below.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Content(
    var id: String = "",
    /**
     * A drawable resource, 0 for none.
     */
    var icon: Int = 0,
    des: String? = null,
    count: String? = null,
    var isBuy: Boolean = false,
    isSelected: Boolean? = null,
    parentIndex: Int? = null,
    index: Int? = null,
    childs: MutableList<Content>? = null,
    parentId: String? = null,
    parentDes: String? = null,
    expandDes: String? = null,
    childId: String? = null,
    name: String? = null,
    title: String? = null,
    content: String? = null,
    gradeName: String? = null,
    areaName: String? = null,
    selected: Boolean? = null,
    isChecked: Boolean? = null,
    var isUpdate: Boolean = false,
    var isCustom: Boolean = false,
    var editable: Boolean = true,
    child: MutableList<Content>? = null,
    groupPosition: Int? = null,
    childPosition: Int? = null,
    parentTitle: String? = null,
    p1: String? = null
) : Parcelable {

    var des: String = des ?: name ?: title ?: content ?: gradeName ?: areaName ?: ""

    /**
     * The number of wrong problems, as the server sends it; "0" when unknown.
     */
    var count: String = count ?: "0"

    var isSelected: Boolean = isSelected ?: selected ?: isChecked ?: false

    /**
     * Another name for isSelected.
     */
    var selected: Boolean
        @JvmName("getSelectedAlias") get() = isSelected
        @JvmName("setSelectedAlias") set(value) {
            isSelected = value
        }

    /**
     * The position of the group this entry belongs to, and its own position in that group.
     */
    var parentIndex: Int = parentIndex ?: groupPosition ?: 0
    var index: Int = index ?: childPosition ?: 0

    var childs: MutableList<Content>? = childs ?: child

    /**
     * The id of the group this entry belongs to, and the entry's own id within it; "" when none.
     */
    var parentId: String = parentId ?: ""
    var childId: String = childId ?: ""

    /**
     * Text shown after des, such as the problem counts of a grade; "" when none.
     */
    var expandDes: String = expandDes ?: ""

    /**
     * The text of the group this entry belongs to.
     */
    var parentDes: String? = parentDes ?: parentTitle ?: p1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(icon)
        parcel.writeString(des)
        parcel.writeString(count)
        parcel.writeInt(if (isBuy) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(parentIndex)
        parcel.writeInt(index)
        parcel.writeInt(if (childs == null) 0 else 1)
        childs?.let { parcel.writeTypedList(it) }
        parcel.writeString(parentId)
        parcel.writeString(parentDes)
        parcel.writeString(expandDes)
        parcel.writeString(childId)
        parcel.writeInt(if (isUpdate) 1 else 0)
        parcel.writeInt(if (isCustom) 1 else 0)
        parcel.writeInt(if (editable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            val content = Content(
                id = parcel.readString() ?: "",
                icon = parcel.readInt(),
                des = parcel.readString(),
                count = parcel.readString(),
                isBuy = parcel.readInt() == 1,
                isSelected = parcel.readInt() == 1,
                parentIndex = parcel.readInt(),
                index = parcel.readInt()
            )
            if (parcel.readInt() == 1) content.childs = parcel.createTypedArrayList(CREATOR)
            content.parentId = parcel.readString() ?: ""
            content.parentDes = parcel.readString()
            content.expandDes = parcel.readString() ?: ""
            content.childId = parcel.readString() ?: ""
            content.isUpdate = parcel.readInt() == 1
            content.isCustom = parcel.readInt() == 1
            content.editable = parcel.readInt() == 1
            return content
        }

        override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
    }
}
