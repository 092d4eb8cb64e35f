/*
 * The class circles that have invited the user.
 */
package com.welvalor.base.response

class InviteInfo : ArrayList<InviteInfo.InviteInfoItem>() {
    data class InviteInfoItem(
        val classId: String?,
        val classNo: String?,
        val realName: String?,
        val studyNo: String?,
        val gradeName: String?,
        val className: String?
    )
}
