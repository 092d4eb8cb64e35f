/*
 * Supplies the activity's default ViewModelProvider.Factory, fitting the factory-producer lambda
 * that lazy ViewModel lookups take. The factory is read from the activity on every call.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
