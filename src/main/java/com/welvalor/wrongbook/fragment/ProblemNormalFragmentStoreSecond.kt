/*
 * Fetches the ViewModelStore from the producer's owner; the cast fails with an exception unless
 * that owner implements ViewModelStoreOwner.
 */
package com.welvalor.wrongbook.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProblemNormalFragmentStoreSecond(private val ownerProducer: () -> Any) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
