/*
 * The logged-in user: tokens, profile, grade and balances. userName is the phone; studyNo is the
 * user's number (invite code); newUser is true on the first login.
 */
package com.welvalor.base.response

data class Login(
    var userId: String?,
    val accessToken: String?,
    var refreshToken: String?,
    val realName: String?,
    val userName: String?,
    val studyNo: String?,
    val avatar: String?,
    val gradeId: String?,
    var gradeName: String?,
    val educationId: String?,
    val studyPoint: Int?,
    val remAmount: Float?,
    val newUser: Boolean?
)
