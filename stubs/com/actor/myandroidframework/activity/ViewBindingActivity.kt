/*
 * Replacement for MyAndroidFrameWork's ViewBindingActivity, written from its callers: base/BaseActivity2.kt
 * and the activities under it. viewBinding is made in onCreate from the class's generic binding
 * type (looked up through intermediate generic classes such as BaseActivity2<VB>) with that type's
 * static inflate(LayoutInflater), and becomes the content view before subclass code runs. It is
 * public because outside code reads it (e.g. activity/ExportPapersAction.kt). onViewClicked is the
 * click target of layouts' android:onClick="onViewClicked" (activity/TestActivity.kt).
 */
package com.actor.myandroidframework.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.actor.myandroidframework.utils.ViewBindingReflection

open class ViewBindingActivity<VB : ViewBinding> : ActorBaseActivity() {

    lateinit var viewBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ViewBindingReflection.inflate(javaClass, ViewBindingActivity::class.java, layoutInflater)
        setContentView(viewBinding.root)
    }

    /** Click handler for views wired to it; does nothing unless overridden. */
    open fun onViewClicked(view: View) {
    }
}
