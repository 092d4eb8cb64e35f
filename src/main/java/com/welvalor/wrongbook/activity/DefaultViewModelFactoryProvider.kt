/*
 * Hands over the activity's default ViewModel factory as a function, read when called rather than
 * at construction.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
