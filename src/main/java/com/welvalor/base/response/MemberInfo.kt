/*
 * The members of a class circle.
 */
package com.welvalor.base.response

class MemberInfo : ArrayList<MemberInfo.MemberInfoItem>() {
    data class MemberInfoItem(
        val userName: String?,
        val classNo: String?,
        val roleName: String?
    )
}
