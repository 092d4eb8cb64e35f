/*
 * Shared zero-argument callback that does nothing, for places that require a listener.
 */
package com.welvalor.wrongbook.activity

internal object AdapterEmptyAction : () -> Unit {
    override fun invoke() {}
}
