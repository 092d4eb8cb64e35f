/*
 * Request data naming the study material entries to delete.
 */
package com.welvalor.base.request

data class Ids(
    val ids: ArrayList<String>
)
