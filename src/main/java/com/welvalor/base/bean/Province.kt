/*
 * One province in the province list, with a note shown beside it.
 */
package com.welvalor.base.bean

data class Province(
    val des: String,
    val note: String
)
