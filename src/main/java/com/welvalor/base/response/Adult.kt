/*
 * The user's own (adult) grades, each with its id and name.
 */
package com.welvalor.base.response

class Adult : ArrayList<Adult.AdultItem>() {
    data class AdultItem(
        val id: String?,
        val name: String?
    )
}
