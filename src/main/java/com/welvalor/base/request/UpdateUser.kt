/*
 * Request data changing the user's education stage and grade. Callers name them educationId or
 * userEducationId, and gradeId, userGradeId or grade; both are sent as educationId and gradeId.
 */
package com.welvalor.base.request

class UpdateUser(
    educationId: String? = null,
    gradeId: String? = null,
    userEducationId: String? = null,
    userGradeId: String? = null,
    grade: String? = null
) {
    val educationId: String? = educationId ?: userEducationId
    val gradeId: String? = gradeId ?: userGradeId ?: grade
}
