/*
 * Request data for the question types of a subject at an education stage.
 */
package com.welvalor.base.request

data class ProblemType(
    val educationId: String,
    val subjectId: String
)
