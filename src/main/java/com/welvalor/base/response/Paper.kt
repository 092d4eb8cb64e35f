/*
 * A paper from the question bank or generated: its name and problems.
 */
package com.welvalor.base.response

data class Paper(
    val paperName: String?,
    val list: ArrayList<Problem2>?
)
