/*
 * Request data for adding one study material entry with its pictures.
 */
package com.welvalor.base.request

data class AddMaterialDetailRequest(
    val materialId: String?,
    val title: String?,
    val pictures: ArrayList<Picture>?
) {
    data class Picture(
        val materialInfoId: String?,
        val url: String?,
        val width: String?,
        val height: String?
    )
}
