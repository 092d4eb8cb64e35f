/*
 * The server's answer to adding a subject from subject management: the new subject's id.
 */
package com.welvalor.base.response

data class AddSubject2(
    val subjectId: String?
)
