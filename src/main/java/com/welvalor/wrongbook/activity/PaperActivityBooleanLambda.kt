/*
 * No-op singleton callback that accepts a Boolean and discards it.
 */
package com.welvalor.wrongbook.activity

internal object PaperActivityBooleanLambda : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }

}
