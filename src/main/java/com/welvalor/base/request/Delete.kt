/*
 * Request data naming the ids to delete.
 */
package com.welvalor.base.request

data class Delete(
    val ids: ArrayList<String>
)
