/*
 * Wraps an activity as a function that returns its default ViewModel factory each time it is
 * invoked.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PaperActivity2Factory(private val activity: ComponentActivity) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
