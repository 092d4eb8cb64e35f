/*
 * Request data for the practice basket: a new paper's name with the chosen problem ids, or only
 * the ids to take out of the basket.
 */
package com.welvalor.base.request

data class LearningCreatePaper(
    val name: String? = null,
    val problemIds: ArrayList<String>? = null
)
