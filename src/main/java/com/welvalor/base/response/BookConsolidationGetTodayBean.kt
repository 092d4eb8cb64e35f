/*
 * Holds one stem record with its right and wrong counts.
 */
package com.welvalor.base.response

data class BookConsolidationGetTodayBean(
    val createTime: String?,
    val id: String?,
    val labelId: String?,
    val rightNum: Int?,
    val stemId: String?,
    val updateTime: String?,
    val userId: String?,
    val wrongNum: Int?
){
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; starts null.
     */
    var isRight:Boolean? = null
}
