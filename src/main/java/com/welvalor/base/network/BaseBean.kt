/*
 * The envelope every answer of the server comes in: a status code, a message for the user and the
 * payload. A status of 200 means success; any other status carries the reason in message.
 */
package com.welvalor.base.network

data class BaseBean<T>(
    val status: Int? = null,
    val message: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = status == 200

    /**
     * This answer, once it is known to be a success with data. A failed answer, or a successful one
     * without data, throws ApiException with the status and the message, so the caller's error path
     * gets both. It returns the bean (not the payload) because its only caller passes the result to
     * wrongbook.network.get, whose request block returns a BaseBean and whose success block then
     * gets the payload (MainActivityModel: `get({ mainApi.controlDetail().requireData() }, { listener(it) })`).
     */
    fun requireData(): BaseBean<T> {
        if (!isSuccess) throw ApiException(status ?: -1, message ?: "")
        if (data == null) throw ApiException(status ?: -1, message ?: "")
        return this
    }
}

/**
 * A server answer that is not a success, or has no data: code is the status the server sent.
 */
class ApiException(val code: Int, message: String) : RuntimeException(message)
