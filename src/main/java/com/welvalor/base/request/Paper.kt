/*
 * Request data naming an error paper to fetch or export.
 */
package com.welvalor.base.request

data class Paper(
    val paperName: String?
)
