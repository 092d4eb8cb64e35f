/*
 * Supplies the host activity's ViewModelStore, so ViewModels created with it are shared with the
 * activity.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ProblemFragmentActivityStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException when the fragment isn't attached.
        return fragment.requireActivity().viewModelStore
    }
}
