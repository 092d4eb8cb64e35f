/*
 * An uploaded problem picture: where it can be fetched.
 */
package com.welvalor.base.response

data class UploadWrongTopic(
    val url: String?
)
