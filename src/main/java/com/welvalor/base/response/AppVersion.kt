/*
 * Carries one app version record as an immutable value with generated equality and copy.
 */
package com.welvalor.base.response

/**
 * Every field is nullable, so readers must handle any value being absent.
 */
data class AppVersion(
    val appType: Int?,
    val appUseSys: Int?,
    val authStatus: Int?,
    val channel: String?,
    val content: String?,
    val createTime: String?,
    val download_Url: String?,
    val enForce: Int?,
    val id: String?,
    val learnMaterial: String?,
    val modelType: String?,
    val newVersion: String?,
    val oldVersion: String?,
    val packageSize: String?,
    val phase: String?,
    val updateTime: String?
)
