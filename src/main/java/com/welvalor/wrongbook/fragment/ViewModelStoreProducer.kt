/*
 * Looks up the ViewModelStore lazily, calling the owner producer anew on every invoke rather than
 * caching the store.
 */
package com.welvalor.wrongbook.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
