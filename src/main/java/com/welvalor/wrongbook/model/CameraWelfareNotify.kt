package com.welvalor.wrongbook.model

/**
 * Forwards the camera-welfare flag to the listener without changing it.
 */
internal fun notifyCameraWelfare(welfare: Boolean, listener: (Boolean) -> Unit) {
    listener(welfare)
}
