/*
 * The labels of a subject, in five groups: sources, mastery, reasons, question types and the
 * user's own. A group has an id and a name (its alias, used when a label is added to it); a label
 * has an id, its text and, for sources, the labels under it. isUpdate is 1 for a label the user
 * made.
 */
package com.welvalor.base.response

data class Label(
    val source: Group?,
    val mastery: Group?,
    val reason: Group?,
    val topicType: Group?,
    val custom: Group?
) {
    data class Group(
        val id: String?,
        val name: String?,
        val contents: ArrayList<Item>?
    )

    data class Item(
        val id: String?,
        val content: String?,
        val isUpdate: Int?,
        val childs: ArrayList<Item>?
    )
}
