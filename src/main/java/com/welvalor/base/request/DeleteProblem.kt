/*
 * Request data naming the wrong problems to delete. HomeApi declares its own deleteProblem beside
 * CoreApi's, so this is a type of its own with the same field as Delete.
 */
package com.welvalor.base.request

data class DeleteProblem(
    val ids: ArrayList<String>
)
