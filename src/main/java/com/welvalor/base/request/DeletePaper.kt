/*
 * Request data naming the photographed papers to delete.
 */
package com.welvalor.base.request

data class DeletePaper(
    val ids: ArrayList<String>
)
