/*
 * One common-error material with its requirement and difficulty in stars (0 to 5).
 */
package com.welvalor.base.bean

data class Content11(
    val id: String,
    val des: String,
    val buy: Boolean,
    val requireStar: Int,
    val difficultyStar: Int
)
