/*
 * Returns the owner's default ViewModel factory when it offers one; otherwise, including when the
 * owner lacks that interface, falls back to the fragment's default factory.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ProblemNormalFragmentFactory(private val ownerProducer: () -> Any, private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
