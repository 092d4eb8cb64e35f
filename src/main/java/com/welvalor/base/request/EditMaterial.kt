/*
 * Request data for renaming one study material entry.
 */
package com.welvalor.base.request

data class EditMaterial(
    val id: String?,
    val title: String?
)
