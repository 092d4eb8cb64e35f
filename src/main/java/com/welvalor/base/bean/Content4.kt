/*
 * One node of a knowledge-point tree: its id, section id and name, its position and depth (0 for
 * the top), whether it is open or chosen, and the nodes under it (null for a leaf).
 */
package com.welvalor.base.bean

data class Content4(
    var id: String,
    var secId: String,
    var des: String,
    val index: Int,
    val parentIndex: Int,
    val count: Int,
    var isSelected: Boolean,
    val childs: ArrayList<Content4>?
)
