/*
 * The number of wrong problems in each subject of a grade.
 */
package com.welvalor.base.response

class SubjectWrongTopic : ArrayList<SubjectWrongTopic.SubjectWrongTopicItem>() {
    data class SubjectWrongTopicItem(
        val subjectId: String?,
        val count: String?
    )
}
