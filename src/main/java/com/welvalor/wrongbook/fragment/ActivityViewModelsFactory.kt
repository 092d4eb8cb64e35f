/*
 * Supplies the hosting activity's default ViewModel factory on every call; requireActivity throws
 * if the fragment is detached.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelsFactory(private val fragment: Fragment) :
    (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
