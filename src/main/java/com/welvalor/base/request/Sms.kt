/*
 * Request data for sending an SMS code to a phone.
 */
package com.welvalor.base.request

data class Sms(
    val phone: String
)
