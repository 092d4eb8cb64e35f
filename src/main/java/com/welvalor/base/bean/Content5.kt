/*
 * One folder or label on the source label page. A folder holds its labels in childs; a label knows
 * its folder's position. isSelected opens a folder or chooses a label; isRealSelected marks the
 * folder that holds the chosen label. selected and realSelected are other names for the two.
 * isUpdate is true for what the user made.
 */
package com.welvalor.base.bean

class Content5(
    var id: String,
    var des: String,
    val isFolder: Boolean,
    val isUpdate: Boolean,
    val childs: ArrayList<Content5>? = null
) {
    var parentIndex = 0
    var isSelected = false
    var isRealSelected = false

    var selected: Boolean
        @JvmName("getSelectedAlias") get() = isSelected
        @JvmName("setSelectedAlias") set(value) {
            isSelected = value
        }

    var realSelected: Boolean
        @JvmName("getRealSelectedAlias") get() = isRealSelected
        @JvmName("setRealSelectedAlias") set(value) {
            isRealSelected = value
        }
}
