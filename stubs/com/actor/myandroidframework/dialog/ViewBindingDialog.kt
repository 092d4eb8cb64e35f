/*
 * Replacement for MyAndroidFrameWork's ViewBindingDialog (with what its base BaseDialog gives it),
 * written from its subclasses: dialog/HintDialog_1btn, HintDialog_2btn, FloatRainbowDialog,
 * HomeFragmentGuideDialog, memorizewords/dialog/ExchangeVipCodeSuccessDialog and
 * ExchangeVipCodeFailedDialog. viewBinding is inflated in onCreate from the class's generic binding
 * type and set as content before subclass code runs; the window has no title and a transparent
 * background, full width, and wraps its content in height unless setHeightFullScreen(true).
 * The setters may be called from a subclass's init block, before the window is set up.
 */
package com.actor.myandroidframework.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.actor.myandroidframework.utils.ViewBindingReflection

abstract class ViewBindingDialog<VB : ViewBinding>(context: Context) : Dialog(context) {

    lateinit var viewBinding: VB

    private var heightFullScreen = false
    private var dimAmount: Float? = null
    private var statusBarDimmed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        viewBinding = ViewBindingReflection.inflate(javaClass, ViewBindingDialog::class.java, layoutInflater)
        setContentView(viewBinding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (heightFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dimAmount?.let { setDimAmount(it) }
            // A dialog window covering the status bar area dims it too; else it stays below it.
            if (statusBarDimmed) addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            else clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
    }

    /** Whether back and a touch outside close the dialog. */
    fun setCancelAble(cancelable: Boolean) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    /** true: the window fills the screen's height instead of wrapping its content. */
    fun setHeightFullScreen(fullScreen: Boolean) {
        heightFullScreen = fullScreen
        if (isCreated()) window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** How dark the screen behind the dialog gets: 0 (not at all) to 1 (black). */
    fun setDimAmount(amount: Float) {
        dimAmount = amount
        if (isCreated()) window?.setDimAmount(amount)
    }

    /** Whether the dialog's dimming also covers the status bar (default true). */
    fun isStatusBarDimmed(dimmed: Boolean) {
        statusBarDimmed = dimmed
    }

    private fun isCreated() = this::viewBinding.isInitialized
}
