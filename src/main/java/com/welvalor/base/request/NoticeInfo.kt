/*
 * Request data for the class-circle messages: one item per class, each with the user's number.
 */
package com.welvalor.base.request

data class NoticeInfo(
    val list: List<NoticeInfoItem>
) {
    data class NoticeInfoItem(
        val classNo: String?,
        val studyNo: String?
    )
}
