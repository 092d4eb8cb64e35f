/*
 * Request data pairing a course id and name with useName and usePoint values.
 */
package com.welvalor.base.request

data class BuyPractice(
    val courseId: String?,
    val courseName: String?,
    val useName: String?,
    val usePoint: Int?
)
