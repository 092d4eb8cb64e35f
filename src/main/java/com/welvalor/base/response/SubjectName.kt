/*
 * The name of a subject looked up by its id.
 */
package com.welvalor.base.response

data class SubjectName(
    val subjectName: String?
)
