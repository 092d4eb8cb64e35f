/*
 * Request data for text recognition of one base64 picture.
 */
package com.welvalor.base.request

data class Recognize(
    val images: ArrayList<String>
)
