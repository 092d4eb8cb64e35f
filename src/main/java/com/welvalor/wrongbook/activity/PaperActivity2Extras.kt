/*
 * Produces the CreationExtras used to create a ViewModel, preferring an optional caller-supplied
 * producer over the activity's defaults.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producer is nullable, so callers may omit it.
 */
class PaperActivity2Extras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras when no producer is given or it yields none
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
