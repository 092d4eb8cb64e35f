/*
 * Returns the activity's default ViewModelProvider.Factory, read again on every invocation.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class PaperActivityViewModelFactoryLambda(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
