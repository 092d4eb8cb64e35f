/*
 * The rows of the class-circle page, in order: items holds each row's data and types its kind
 * (0 a message when empty, 1 loading, 3 a class, 4 the messages title, 5 an invitation, 6 a
 * message). loading is true while more rows may be fetched.
 */
package com.welvalor.base.bean

class Content8 {
    val items = ArrayList<Any>()
    val types = ArrayList<Int>()
    var loading = false

    val size: Int
        get() = items.size

    fun reset() {
        items.clear()
        types.clear()
        loading = false
    }

    fun addEmpty(des: String) = add(des, 0)

    fun addClass(cls: Cls) = add(cls, 3)

    fun addNoticeTitle() = add("", 4)

    fun addInvite(content: Content) = add(content, 5)

    fun addNotice(content: Content) = add(content, 6)

    private fun add(item: Any, type: Int) {
        items.add(item)
        types.add(type)
    }

    /**
     * A class the user belongs to; the texts carry their labels, e.g. "年级：…".
     */
    data class Cls(
        val classId: String,
        val school: String,
        val grade: String,
        val cls: String,
        val id: String,
        val name: String,
        val type: String
    )

    /**
     * An invitation or message of a class.
     */
    data class Content(
        val classId: String,
        val classNo: String,
        val title: String,
        val content: String
    )
}
