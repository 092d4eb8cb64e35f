/*
 * Wraps an activity as a function that returns its ViewModelStore only when invoked.
 */
package com.welvalor.wrongbook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PaperActivity2ViewModelStore(private val activity: ComponentActivity) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
