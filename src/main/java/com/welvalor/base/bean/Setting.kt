/*
 * One row of the settings page: its icon and name, whether it has a switch (button) and the
 * switch's state.
 */
package com.welvalor.base.bean

data class Setting(
    val icon: Int,
    val name: String,
    val button: Boolean = false,
    var isSelected: Boolean = false
) {
    /**
     * Another name for isSelected.
     */
    var selected: Boolean
        @JvmName("getSelectedAlias") get() = isSelected
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
}
