/*
 * Request data for the knowledge-point tree of a textbook and subject.
 */
package com.welvalor.base.request

data class RecommendSection(
    val textbookId: String,
    val subjectId: String
)
