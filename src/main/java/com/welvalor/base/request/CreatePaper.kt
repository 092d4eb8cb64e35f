/*
 * Data for building a paper, where ids, keys and secIds are required strings and the subject and
 * name may be null.
 */
package com.welvalor.base.request

data class CreatePaper(
    val subjectId: String?,
    val paperName: String?,
    val ids: String,
    val keys: String,
    val secIds: String
)
