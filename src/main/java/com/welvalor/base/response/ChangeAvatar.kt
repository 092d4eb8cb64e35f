/*
 * The server's answer to a new avatar: where the uploaded picture can be fetched.
 */
package com.welvalor.base.response

data class ChangeAvatar(
    val url: String?
)
