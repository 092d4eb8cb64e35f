/*
 * ViewBinding variant of the same base screen, with the identical pair of loading dialogs and the
 * same status and navigation bar setup. Unlike BaseActivity, onCreate sets no content view here
 * and there are no getContainer or getLayoutRes hooks. Showing either dialog slot first hides
 * both, so only one is ever visible, and the open getters are read once during onCreate.
 */
package com.welvalor.wrongbook.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.actor.myandroidframework.activity.ViewBindingActivity
import com.blankj.utilcode.util.VibrateUtils
import com.gyf.immersionbar.ImmersionBar
import com.welvalor.wrongbook.dialog.GifLoadingDialog

abstract class BaseActivity2<VB : ViewBinding> : ViewBindingActivity<VB>() {

    fun vibrator() {
        VibrateUtils.vibrate(30)
    }

    //出现等待Loading
    private var loading: GifLoadingDialog? = null
    fun showLoading() {
        try {
            // This goes through hideLoading2(true), which also clears loading, so every call
            // dismisses whatever dialog is up and shows a new one.
            hideLoading2()
            if (loading == null) {
                loading = GifLoadingDialog()
                loading!!.show(supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    //隐藏等待Loading
    fun hideLoading(all: Boolean = true) {
        try {
            // Passing false to the other hide method keeps the two from calling each other
            // forever.
            if (all) hideLoading2(false)
            loading?.dismissAllowingStateLoss()
            loading = null
        } catch (e: Exception) {
        }
    }

    private var loading2: GifLoadingDialog? = null
    fun showLoading2() {
        try {
            hideLoading()
            if (loading2 == null) {
                loading2 = GifLoadingDialog()
                loading2!!.show(supportFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    fun hideLoading2(all: Boolean = true) {
        try {
            if (all) hideLoading(false)
            loading2?.dismissAllowingStateLoss()
            loading2 = null
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //清除默认白色窗口背景
        window.setBackgroundDrawable(null)

        //沉浸式状态栏
        ImmersionBar.with(this).apply {
            //状态栏颜色
            statusBarColorInt(getStatusBarColor())
            //字体颜色 黑-true 白-false
            statusBarDarkFont(getStatusBarDarkFont())
            //底部导航条颜色
            navigationBarColorInt(getNavigationBarColor())
            //底部导航条自动黑白模式处理
            autoNavigationBarDarkModeEnable(true)
            //沉浸式会根据 statusBarView 的高度获取沉浸式的高度
            statusBarView(getStatusBarView())
            //初始化
            init()
        }

        // The loading flag comes from the subclass's model and is ignored when getBaseModel
        // returns null or its loading is null. true shows the dialog and false hides it.
        getBaseModel()?.loading?.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Both dialog slots are hidden before the activity goes away, with state-loss-tolerant
        // dismissal since state may already be saved.
        hideLoading()
        super.onDestroy()
    }

    /*****以下是可重写的方法*****/

    //该页面加载Loading的ViewModel
    open fun getBaseModel(): CoreModel? = null

    //状态栏颜色 默认透明
    open fun getStatusBarColor() = 0x00FFFFFF

    //状态栏字体颜色 默认黑色
    open fun getStatusBarDarkFont() = true

    //底部导航条颜色 默认白色
    open fun getNavigationBarColor() = Color.WHITE

    //沉浸式会根据指定 View 的高度获取沉浸式的高度
    open fun getStatusBarView(): View? = null

}
