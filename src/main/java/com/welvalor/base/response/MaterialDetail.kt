/*
 * The pictures of one study material entry.
 */
package com.welvalor.base.response

class MaterialDetail : ArrayList<MaterialDetail.MaterialDetailItem>() {
    data class MaterialDetailItem(
        val id: String?,
        val url: String?,
        val width: String?,
        val height: String?
    )
}
