/*
 * A year's study. For a grade: the three counts and the effort of each month; for a subject: how
 * many problems are not, a little, basically and fully mastered.
 */
package com.welvalor.base.response

data class GetYearStatistics(
    val errorStemNum: Int?,
    val errorStemViewNum: Int?,
    val similarStemNum: Int?,
    val hardKeyList: ArrayList<HardKey>?,
    val noUnderNum: Int?,
    val littleUnderNum: Int?,
    val baseUnderNum: Int?,
    val fullUnderNum: Int?
) {
    data class HardKey(
        val year: Int?,
        val month: Int?,
        val hardKeyNum: Int?
    )
}
