/*
 * Every region the app can pick from, each with its id and name.
 */
package com.welvalor.base.response

class AllArea : ArrayList<AllArea.AllAreaItem>() {
    data class AllAreaItem(
        val id: String?,
        val areaName: String?
    )
}
