/*
 * Replacement for MyAndroidFrameWork's ViewBindingFragment, written from its callers: base/BaseFragment2.kt
 * and the fragments under it. viewBinding is inflated in onCreateView from the class's generic
 * binding type (its static inflate(LayoutInflater, ViewGroup, boolean), not attached) and its root
 * is the fragment's view.
 */
package com.actor.myandroidframework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.actor.myandroidframework.utils.ViewBindingReflection

abstract class ViewBindingFragment<VB : ViewBinding> : ActorBaseFragment() {

    lateinit var viewBinding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = ViewBindingReflection.inflate(javaClass, ViewBindingFragment::class.java, inflater, container)
        return viewBinding.root
    }
}
