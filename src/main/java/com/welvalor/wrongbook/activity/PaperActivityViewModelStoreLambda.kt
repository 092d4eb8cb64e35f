/*
 * Returns the activity's ViewModelStore, so the view models it creates are kept in that activity's
 * store.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class PaperActivityViewModelStoreLambda(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
