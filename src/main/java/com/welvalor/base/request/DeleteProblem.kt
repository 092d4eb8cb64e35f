/*
 * Request data naming the wrong problems to delete.
 */
package com.welvalor.base.request

data class DeleteProblem(
    val ids: ArrayList<String>
)
