/*
 * No-op singleton callback; invoking it with no arguments does nothing.
 */
package com.welvalor.wrongbook.activity

internal object PaperActivityAdapterEmptyLambda : () -> Unit {
    override fun invoke() {
    }

}
