/*
 * One month's study in detail. For a grade: effort and the three counts of GetMonthStatistics; for
 * a subject: how many problems are not, a little, basically and fully mastered.
 */
package com.welvalor.base.response

data class GetMonthStatisticsDetail(
    val hardKeyNum: Int?,
    val errorStemNum: Int?,
    val errorStemViewNum: Int?,
    val similarStemNum: Int?,
    val noUnderNum: Int?,
    val littleUnderNum: Int?,
    val baseUnderNum: Int?,
    val fullUnderNum: Int?
)
