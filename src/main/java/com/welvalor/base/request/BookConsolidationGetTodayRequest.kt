/*
 * Filter data for today's review items by error source, mastery level, subject and time type.
 */
package com.welvalor.base.request

class BookConsolidationGetTodayRequest(
    val errorSourceList: List<String>?,
    val masterLevelList: List<String>?,
    val subjectIdList: List<String>?,
    val timeType: Int?,
) {
    /**
     * The two timer bounds are mutable, so they are set after construction and stay null
     * otherwise.
     */
    var begTimer: String? = null
    var endTimer: String? = null
}
