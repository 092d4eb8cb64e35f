/*
 * The name of a grade looked up by its id.
 */
package com.welvalor.base.response

data class GradeName(
    val gradeName: String?
)
