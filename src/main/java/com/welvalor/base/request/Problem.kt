/*
 * Request data for finding stored problems whose stem matches a recognized text.
 */
package com.welvalor.base.request

data class Problem(
    val content: String
)
