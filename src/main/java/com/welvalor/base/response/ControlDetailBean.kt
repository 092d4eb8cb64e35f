/*
 * Carries one control record's details as nullable fields. createBy, remark and updateBy are typed
 * Any?, so callers must cast them.
 */
package com.welvalor.base.response

data class ControlDetailBean (
    val appUseSys: Int?,
    val controlId: String?,
    val createBy: Any?,
    val createTime: String?,
    val learnMaterial: String?,
    val phase: String?,
    val remark: Any?,
    val status: Int?,
    val updateBy: Any?,
    val updateTime: String?,
    val userId: String?
)
