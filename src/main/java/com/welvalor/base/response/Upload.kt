/*
 * An uploaded picture: where it can be fetched and its size in pixels.
 */
package com.welvalor.base.response

data class Upload(
    val url: String?,
    val width: String?,
    val height: String?
)
