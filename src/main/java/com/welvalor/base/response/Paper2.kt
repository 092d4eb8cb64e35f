/*
 * A generated paper: its name and problems.
 */
package com.welvalor.base.response

data class Paper2(
    val paperName: String?,
    val list: ArrayList<Problem2>?
)
