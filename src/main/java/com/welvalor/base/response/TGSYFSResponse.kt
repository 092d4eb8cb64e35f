/*
 * The user's invite setting.
 */
package com.welvalor.base.response

data class TGSYFSResponse(
    val type: Int?
)
