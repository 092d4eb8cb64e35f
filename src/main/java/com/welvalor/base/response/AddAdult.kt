/*
 * The server's answer to adding an own grade: the new grade's id.
 */
package com.welvalor.base.response

data class AddAdult(
    val id: String?
)
