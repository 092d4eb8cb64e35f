/*
 * ViewBinding base fragment with the same single loading dialog, vibration and hide-as-pause
 * handling, plus login gating and class-based navigation. The framework's network loading hooks
 * are routed to the same dialog, so a model's loading flag and a network request share one slot. A
 * second show while one is up does nothing, and whichever source hides first closes the dialog for
 * both.
 */
package com.welvalor.wrongbook.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.viewbinding.ViewBinding
import com.actor.myandroidframework.fragment.ViewBindingFragment
import com.welvalor.wrongbook.activity.LoginActivity
import com.welvalor.wrongbook.dialog.GifLoadingDialog
import com.welvalor.wrongbook.mmkv.isLogin

abstract class BaseFragment2<VB : ViewBinding> : ViewBindingFragment<VB>() {

    private val vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    protected fun vibrator() {
        Thread {
            vibrator.vibrate(25)
        }.start()
    }

    //出现等待Loading
    private var loading: GifLoadingDialog? = null
    protected fun showLoading() {
        try {
            if (loading == null) {
                loading = GifLoadingDialog()
                loading!!.show(childFragmentManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //隐藏等待Loading
    fun hideLoading() {
        try {
            loading?.dismissAllowingStateLoss()
            loading = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showNetWorkLoadingDialog() {
        showLoading()
    }

    override fun dismissNetWorkLoadingDialog() {
        hideLoading()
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
        // A hidden fragment is treated as paused and a shown one as resumed, so code in onPause
        // and onResume also runs on hide and show switches.
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }

    //该页面加载Loading的ViewModel
    abstract fun getBaseModel(): CoreModel?

    fun checkNotLogin(): Boolean {
        // Returns true after opening LoginActivity when no one is logged in, so callers can return
        // early, while false means they may continue.
        return if (!isLogin()) {
            mActivity.let { LoginActivity.start(it) }
            true
        } else false
    }

    //按Activity类启动页面
    fun <T : Activity> startActivity(activityClazz: Class<T>) {
        // Builds an explicit Intent from the host activity, so callers only pass the target class.
        super.startActivity(Intent(mActivity, activityClazz))
    }
}
