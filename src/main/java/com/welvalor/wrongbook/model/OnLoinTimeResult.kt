/*
 * Takes any result, null included, and does nothing with it.
 */
package com.welvalor.wrongbook.model

internal suspend fun onLoinTimeResult(result: Any?) {
}
