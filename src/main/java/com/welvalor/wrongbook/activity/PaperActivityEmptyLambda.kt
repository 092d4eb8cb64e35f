/*
 * No-op singleton callback; invoke has an empty body.
 */
package com.welvalor.wrongbook.activity

internal object PaperActivityEmptyLambda : () -> Unit {
    override fun invoke() {
    }

}
