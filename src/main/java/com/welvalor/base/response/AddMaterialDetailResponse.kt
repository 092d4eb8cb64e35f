/*
 * The server's answer to adding a study material entry: the new entry's id.
 */
package com.welvalor.base.response

data class AddMaterialDetailResponse(
    val id: String?
)
