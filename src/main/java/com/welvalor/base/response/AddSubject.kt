/*
 * The answer to adding a subject: the new subject's id.
 */
package com.welvalor.base.response

data class AddSubject(
    val subjectId: String?
)
