/*
 * Looks up the ViewModelStore of the producer's owner; the hard cast throws if that owner is not a
 * ViewModelStoreOwner.
 */
package com.welvalor.wrongbook.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProblemNormalFragmentStore(private val ownerProducer: () -> Any) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
