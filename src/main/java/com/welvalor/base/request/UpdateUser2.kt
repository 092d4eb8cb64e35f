/*
 * Request data changing parts of the user's profile; fields left null stay as they are. A new phone
 * is sent as mobile, with the SMS code in password.
 */
package com.welvalor.base.request

class UpdateUser2(
    val educationId: String? = null,
    val gradeId: String? = null,
    val nickName: String? = null,
    val province: String? = null,
    val school: String? = null,
    phone: String? = null,
    val password: String? = null
) {
    val mobile: String? = phone
}
