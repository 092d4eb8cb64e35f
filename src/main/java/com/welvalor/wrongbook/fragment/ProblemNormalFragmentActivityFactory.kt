/*
 * Supplies the hosting activity's default ViewModel factory on demand; requireActivity throws if
 * the fragment is not attached.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ProblemNormalFragmentActivityFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
