/*
 * Shows a web page in the X5 WebView, with the URL, title, loading flag and banner flag passed as
 * intent extras. The companion builders write those extras, and lazy properties read them back
 * with defaults. onCreate applies the title and banner, wires back and close, then initWeb
 * configures settings, loads the URL and hides the loading overlay when a page finishes. Lifecycle
 * callbacks pass resume and pause through to the web view, and onDestroy tears it down before the
 * activity finishes destroying.
 */
package com.welvalor.wrongbook.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.databinding.ActivityZsddetailBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class ZSDDetailActivity : BaseActivity2<ActivityZsddetailBinding>() {

    companion object {
        @JvmStatic
        fun loadUrl(context: Context, url: String, title: String = "", loading: Boolean = false) {
            context.startActivity(
                Intent(context, ZSDDetailActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                    .putExtra("loading", loading)
            )
        }

        /**
         * 打开百度视频搜索结果页，不显示横幅
         */
        @JvmStatic
        fun loadBaiduUrl(
            context: Context,
            content: String,
            title: String = "学习",
            loading: Boolean = false
        ) {
            // Puts content into the search URL as the word parameter and always turns the banner
            // off.
            context.startActivity(
                Intent(context, ZSDDetailActivity::class.java)
                    .putExtra(
                        "url",
                        "https://www.baidu.com/sf/vsearch?pd=video&tn=vsearch&sa=vs_tab&ms=1&atn=index&word=${content.map { if (it.code < 128) Uri.encode(it.toString()) else it.toString() }.joinToString("")}"
                    )
                    .putExtra("title", title)
                    .putExtra("loading", loading)
                    .putExtra("isShowBanner", false)
            )
        }
    }

    //控制原生按钮是返回还是webView返回
    private var controlBack = false
    /**
     * Each extra is read on first access; a missing title or url becomes "" and a missing loading
     * flag becomes false.
     */
    private val pageTitle by lazy { intent.getStringExtra("title") ?: "" }
    private val webUrl by lazy { intent.getStringExtra("url") ?: "" }
    private val loading by lazy { intent.getBooleanExtra("loading", false) }
    /**
     * Defaults to true, so only loadBaiduUrl hides the banner.
     */
    private val isShowBanner by lazy { intent.getBooleanExtra("isShowBanner", true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.title.text = pageTitle
        if (!isShowBanner) {
            viewBinding.banner.visibility = View.GONE
        }
        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        viewBinding.close.setOnClickListener {
            viewBinding.hint.visibility = View.GONE
            viewBinding.close.visibility = View.GONE
        }
        initWeb()
        if (loading) {
            // Pairs with hideLoading in onPageFinished, which runs only under the same flag, so
            // the overlay is hidden only when it was shown.
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        viewBinding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.webView.onPause()
    }

    override fun onBackPressed() {
        // When set, back goes to the page's requestBack() script and the activity stays open;
        // otherwise normal back handling runs.
        if (controlBack) {
            viewBinding.webView.evaluateJavascript(
                "requestBack()", null
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is stopped, emptied and destroyed before super.onDestroy, while the
        // activity is still valid.
        viewBinding.webView.stopLoading()
        viewBinding.webView.removeAllViews()
        viewBinding.webView.destroy()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        viewBinding.webView.apply {
            try {
                // The settings are only applied when the settings object is non-null.
                settings?.apply {
                    // 支持内容重新布局
                    setUseWideViewPort(true)
                    // 支持自动适配
                    setLoadWithOverviewMode(true)
                    setDomStorageEnabled(true)
                    setJavaScriptEnabled(true)
                }
                loadUrl(webUrl)

                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (loading) {
                            hideLoading()
                        }
                    }
                }

                // X5的视频优化设置
                x5WebViewExtension.invokeMiscMethod(
                    "setVideoParams", Bundle().apply {
                        // 设置视频是否使用同层H5播放器，默认进入全屏播放器
                        putBoolean("standardFullScreen", false)
                        // 设置是否开启同层H5播放器悬浮窗支持
                        putBoolean("supportLiteWnd", false)
                        // 设置进入播放按钮模式
                        putInt("DefaultVideoScreen", 2)
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
