/*
 * Hands the OpenCV init result to the listener; runOpenCvInit calls it on the main dispatcher.
 */
package com.welvalor.wrongbook.model

internal fun notifyOpenCvResult(listener: (Boolean) -> Unit, success: Boolean) {
    listener.invoke(success)
}
