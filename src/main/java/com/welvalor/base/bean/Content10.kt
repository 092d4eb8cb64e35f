/*
 * One study material found by a search or kept in the history. type tells its kind (1 history,
 * 2 error, 3 formula, 4 expand, 5 tips); buy is true when the user owns it.
 */
package com.welvalor.base.bean

data class Content10(
    val id: String,
    val des: String,
    val buy: Boolean,
    var type: Int = 1
)
