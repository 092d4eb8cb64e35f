/*
 * Zero-argument callback that does nothing, for places requiring an action.
 */
package com.welvalor.wrongbook.activity

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
