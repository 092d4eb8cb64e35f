/*
 * Request data for the chapters of a textbook and subject.
 */
package com.welvalor.base.request

data class Section(
    val textbookId: String?,
    val subjectId: String?
)
