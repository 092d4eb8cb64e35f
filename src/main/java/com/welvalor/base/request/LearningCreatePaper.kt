/*
 * Request data for making a paper out of the practice basket.
 */
package com.welvalor.base.request

data class LearningCreatePaper(
    val name: String?,
    val problemIds: ArrayList<String>?
)
