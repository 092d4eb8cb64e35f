/*
 * One page of question-bank problems (count is the page's size; 10 means more may follow). A
 * problem is also what the practice basket sends back and forth; gradeId is set by the app before
 * it is added to the basket.
 */
package com.welvalor.base.response

data class LearningList(
    val count: Int?,
    val list: ArrayList<Content>?
) {
    data class Content(
        val stemId: Int?,
        val stemTitle: String?,
        val subjectId: String?,
        val content: String?,
        val difficulty: Int?,
        val year: Int?,
        val stemStyle: String?,
        val showFlag: Boolean?
    ) {
        var gradeId: String? = null
    }
}
