/*
 * A do-nothing listener for ConvertWordFinish when no follow-up action is needed.
 */
package com.welvalor.wrongbook.model

object ConvertWordEmptyListener : () -> Unit {

    override fun invoke() = Unit
}
