/*
 * The messages of the user's class circles.
 */
package com.welvalor.base.response

class NoticeInfo : ArrayList<NoticeInfo.NoticeInfoItem>() {
    data class NoticeInfoItem(
        val classNo: String?,
        val content: String?
    )
}
