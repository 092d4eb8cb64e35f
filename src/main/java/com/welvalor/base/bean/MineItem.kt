/*
 * One function row on the "mine" page: its id, icon, name, the text beside it, whether it is shown
 * and what a tap does.
 */
package com.welvalor.base.bean

data class MineItem(
    val id: Int,
    val resId: Int,
    val name: String,
    var subName: String = "",
    var visible: Boolean = true,
    val onItemClick: () -> Unit = {}
)
