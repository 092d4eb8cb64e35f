/*
 * Produces CreationExtras for ViewModel creation. It uses the supplied producer's result when a
 * producer is given, and otherwise the activity's default extras.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Only a null producer falls back to the defaults. A non-null producer's result is used as
        // is.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
