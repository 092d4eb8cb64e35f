/*
 * Request data for adding a study material folder.
 */
package com.welvalor.base.request

data class Material(
    val materialType: Int?,
    val title: String?
)
