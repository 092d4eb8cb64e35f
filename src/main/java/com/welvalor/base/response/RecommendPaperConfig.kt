/*
 * How recommended papers of a grade and subject are made: the number of problems.
 */
package com.welvalor.base.response

data class RecommendPaperConfig(
    val stemNum: Int?
)
