/*
 * The textbook editions.
 */
package com.welvalor.base.response

/**
 * An ArrayList subclass, so the response body is the edition list itself.
 */
class Textbook : ArrayList<Textbook.TextbookItem>() {
    data class TextbookItem(
        val id: String?,
        val name: String?
    )
}
