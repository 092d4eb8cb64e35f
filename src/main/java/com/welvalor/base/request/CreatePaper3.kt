/*
 * The smallest paper request, holding only a nullable title and a nullable ids string.
 */
package com.welvalor.base.request

data class CreatePaper3(
    val title: String?,
    val ids: String?
)
