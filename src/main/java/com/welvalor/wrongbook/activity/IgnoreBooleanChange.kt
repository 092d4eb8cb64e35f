/*
 * Boolean callback that discards the value it receives, for listeners needing none.
 */
package com.welvalor.wrongbook.activity

internal object IgnoreBooleanChange : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
