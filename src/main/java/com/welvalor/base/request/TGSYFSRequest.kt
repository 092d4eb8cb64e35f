/*
 * Request data changing the user's invite setting to the given type.
 */
package com.welvalor.base.request

data class TGSYFSRequest(
    val type: Int
)
