/*
 * One subject's error papers on the home page: the subject id, the number of papers, its name and
 * whether the count changed.
 */
package com.welvalor.base.bean

data class Paper3(
    val id: String,
    val count: String,
    val des: String,
    val update: Boolean
)
