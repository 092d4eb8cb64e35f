/*
 * One node of the knowledge-point tree in the knowledge dialog: its section id and name, its
 * position and depth (0 for the top), its parent's id, whether it is open or chosen, and the nodes
 * under it (null for a leaf).
 */
package com.welvalor.base.bean

data class Content20(
    val id: String,
    val des: String,
    val index: Int,
    val parentIndex: Int,
    val parentId: String,
    val count: Int,
    var isSelected: Boolean,
    val childs: ArrayList<Content20>?
)
