/*
 * Has the same fields and nullability as CreatePaper, but is a separate type, so the two don't mix
 * without copying.
 */
package com.welvalor.base.request

data class CreatePaper2(
    val subjectId: String?,
    val paperName: String?,
    val ids: String,
    val keys: String,
    val secIds: String
)
