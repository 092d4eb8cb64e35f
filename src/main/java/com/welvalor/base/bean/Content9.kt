/*
 * The rows of the class member page: items holds each row's data and types its kind (0 a message
 * when empty, 1 loading, 6 a member). loading is true while more rows may be fetched.
 */
package com.welvalor.base.bean

class Content9 {
    val items = ArrayList<Any>()
    val types = ArrayList<Int>()
    var loading = false

    val size: Int
        get() = items.size

    fun init() {
        items.clear()
        types.clear()
        loading = false
    }

    fun addContent(content: Content) {
        items.add(content)
        types.add(6)
    }

    /**
     * A member: name, id text and role.
     */
    data class Content(
        val name: String,
        val id: String,
        val type: String
    )
}
