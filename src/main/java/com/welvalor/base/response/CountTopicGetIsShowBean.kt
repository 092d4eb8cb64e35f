/*
 * Wraps one nullable isShow integer and compares by value.
 */
package com.welvalor.base.response

data class CountTopicGetIsShowBean(
    val isShow: Int?
    )
