/*
 * Request data naming the ids to delete (subjects, problems, papers or materials).
 */
package com.welvalor.base.request

data class Delete(
    val ids: ArrayList<String>
)
