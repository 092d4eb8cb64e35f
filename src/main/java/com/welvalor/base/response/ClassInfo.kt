/*
 * The class circles the user belongs to.
 */
package com.welvalor.base.response

/**
 * The payload is the list of circles itself, with no wrapping field.
 */
class ClassInfo : ArrayList<ClassInfo.ClassInfoItem>() {
    /**
     * Every field is nullable, so readers must handle any one being absent.
     */
    data class ClassInfoItem(
        val classId: String?,
        val schoolName: String?,
        val gradeName: String?,
        val className: String?,
        val classNo: String?,
        val circleName: String?,
        val roleName: String?
    )
}
