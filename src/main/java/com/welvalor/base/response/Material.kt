/*
 * The user's study material folders of one type.
 */
package com.welvalor.base.response

class Material : ArrayList<Material.MaterialItem>() {
    data class MaterialItem(
        val id: String?,
        val title: String?
    )
}
