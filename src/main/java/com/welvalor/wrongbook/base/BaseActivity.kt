/*
 * Base screen that sets the content view, styles the status and navigation bars, and shows a
 * full-screen GIF loading dialog driven by an optional view model's loading flag. There are two
 * dialog slots, loading and loading2, and showing either one first hides both, so at most one is
 * on screen. Subclasses override the open getters below. They are read only once, in onCreate, so
 * changing what they return later has no effect until the activity is recreated.
 */
package com.welvalor.wrongbook.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.actor.myandroidframework.activity.ActorBaseActivity
import com.blankj.utilcode.util.VibrateUtils
import com.gyf.immersionbar.ImmersionBar
import com.welvalor.wrongbook.dialog.GifLoadingDialog

abstract class BaseActivity : ActorBaseActivity() {

    fun vibrator() {
        VibrateUtils.vibrate(30)
    }

    //出现等待Loading
    private var loading: GifLoadingDialog? = null
    /**
     * hideLoading2() also clears loading through hideLoading(false), so loading is always null
     * here. Each call therefore replaces any dialog already shown with a fresh one, and failures
     * such as showing after state is saved are swallowed.
     */
    fun showLoading() {
        try {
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
        // The all flag stops endless recursion: hideLoading(true) calls hideLoading2(false), which
        // dismisses loading2 without calling back here.
        try {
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

        // A supplied View takes precedence over a layout id, and if both return null no content
        // view is set.
        getContainer()?.also {
            setContentView(it)
        } ?: getLayoutRes()?.also {
            setContentView(it)
        }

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

        // true shows the dialog and false hides it, and observing with this activity as owner
        // stops updates once it is destroyed. Nothing is observed when getBaseModel or its loading
        // is null.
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
        // hideLoading() with the default flag clears both slots, and it uses state-loss-tolerant
        // dismissal because state may already be saved by now.
        hideLoading()
        super.onDestroy()
    }

    /*****以下是可重写的方法*****/

    //该页面加载Loading的ViewModel
    open fun getBaseModel(): CoreModel? = null

    //自定义布局
    open fun getContainer(): View? = null

    //自定义布局ID
    open fun getLayoutRes(): Int? = null

    //状态栏颜色 默认透明
    open fun getStatusBarColor() = 0x00FFFFFF

    //状态栏字体颜色 默认黑色
    open fun getStatusBarDarkFont() = true

    //底部导航条颜色 默认白色
    open fun getNavigationBarColor() = Color.WHITE

    //沉浸式会根据指定 View 的高度获取沉浸式的高度
    open fun getStatusBarView(): View? = null

}
