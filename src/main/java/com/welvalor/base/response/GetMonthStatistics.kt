/*
 * One month's study of a grade: problems added, problems reviewed and similar problems practised.
 */
package com.welvalor.base.response

data class GetMonthStatistics(
    val errorStemNum: Int?,
    val errorStemViewNum: Int?,
    val similarStemNum: Int?
)
