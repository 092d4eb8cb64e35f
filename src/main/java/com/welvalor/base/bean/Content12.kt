/*
 * One expanded-knowledge material; buy is true when the user owns it.
 */
package com.welvalor.base.bean

data class Content12(
    val id: String,
    val des: String,
    val buy: Boolean
)
