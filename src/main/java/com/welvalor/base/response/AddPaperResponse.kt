/*
 * The server's answer to saving a photographed paper: the paper's id, used when it is saved again.
 */
package com.welvalor.base.response

data class AddPaperResponse(
    val id: String?
)
