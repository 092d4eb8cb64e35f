/*
 * One recommended training camp on the home page: its id, background and text.
 */
package com.welvalor.base.bean

data class Recommend(
    val id: String,
    val icon: Int,
    val des: String
)
