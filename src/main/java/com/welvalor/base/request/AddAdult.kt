/*
 * Request data for adding or renaming one of the user's own (adult) grades. Callers name the
 * grade's title gradeName, educationTitle, name or des; all of them are sent as gradeName, so the
 * server reads one field.
 */
package com.welvalor.base.request

class AddAdult(
    educationId: String? = null,
    gradeName: String? = null,
    educationTitle: String? = null,
    name: String? = null,
    des: String? = null,
    id: String? = null
) {
    val educationId: String? = educationId
    val gradeName: String? = gradeName ?: educationTitle ?: name ?: des
    val id: String? = id
}
