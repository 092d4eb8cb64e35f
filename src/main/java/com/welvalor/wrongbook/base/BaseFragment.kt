/*
 * Base fragment that shows a single GIF loading dialog in its child fragment manager while the
 * model from getBaseModel reports loading. It also treats being hidden or shown as a pause or
 * resume.
 */
package com.welvalor.wrongbook.base

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import com.actor.myandroidframework.fragment.ActorBaseFragment
import com.welvalor.wrongbook.dialog.GifLoadingDialog

abstract class BaseFragment : ActorBaseFragment() {

    private val vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    protected fun vibrator() {
        // This runs on a new thread, where the lazy Vibrator lookup happens on first use, so the
        // fragment must be attached to an activity.
        Thread {
            vibrator.vibrate(25)
        }.start()
    }

    //出现等待Loading
    private var loading: GifLoadingDialog? = null
    protected fun showLoading() {
        try {
            // A second show while one dialog is up does nothing, and because hideLoading clears
            // the field, the next show builds a new dialog.
            if (loading == null) {
                loading = GifLoadingDialog()
                loading!!.show(childFragmentManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //隐藏等待Loading
    protected fun hideLoading() {
        try {
            loading?.dismissAllowingStateLoss()
            loading = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBaseModel()?.loading?.observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    override fun onDestroyView() {
        // The observer is tied to the view lifecycle, so the dialog is closed here rather than
        // left behind with nothing to hide it.
        hideLoading()
        super.onDestroyView()
    }

    //该页面加载Loading的ViewModel
    abstract fun getBaseModel(): CoreModel?

}
