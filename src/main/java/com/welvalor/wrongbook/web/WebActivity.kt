/*
 * Shows a web page full screen under a title bar and gives the page a JavaScript bridge to close
 * the activity, set the title, take over back presses and read or write stored strings. The
 * companion loadUrl puts url, title and loading into intent extras, and lazy properties read them
 * back once onCreate runs. initWeb registers the bridge before loading the URL, and onPageFinished
 * hides the loading indicator when one was asked for. Lifecycle calls are passed on to the
 * WebView, and onDestroy stops and destroys it before calling super.
 */
package com.welvalor.wrongbook.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.actor.myandroidframework.widget.webview.BaseWebChromeClient
import com.actor.myandroidframework.widget.webview.BaseWebViewClient
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.databinding.ActivityWebBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebActivity : BaseActivity2<ActivityWebBinding>() {

    companion object {
        private const val CORE_INTERFACE = "wrongbook_android_core"
        private const val WEB_PREFIX = "web_"

        fun loadUrl(context: Context, url: String, title: String = "", loading: Boolean = false) {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                    .putExtra("loading", loading)
                    .apply {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is only set in that case.
                        if (context !is Activity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    }
            )
        }
    }

    /**
     * The bridge's string() getter and setter read and write this store, with keys prefixed by
     * WEB_PREFIX.
     */
    private val mmkv = MMKV.defaultMMKV()

    /**
     * These are lazy because the intent can only be read once the activity is attached; a missing
     * extra falls back to an empty string or false.
     */
    private val pageTitle by lazy { intent.getStringExtra("title") ?: "" }
    private val webUrl by lazy { intent.getStringExtra("url") ?: "" }
    private val loading by lazy { intent.getBooleanExtra("loading", false) }

    // Set by the page through the JS interface: back presses are handed to the page
    private var controlBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.tvTitle.text = pageTitle
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        initWeb()
        // This pairs with hideLoading in onPageFinished, so the indicator only appears when the
        // caller passed loading = true.
        if (loading) showLoading()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.webView.onPause()
    }

    /**
     * The ivBack click also comes through here. While the page holds back control, the press calls
     * the page's requestBack() function instead of finishing, and the page can call back() to
     * close the activity.
     */
    override fun onBackPressed() {
        if (controlBack)
            viewBinding.webView.evaluateJavascript("requestBack()", null)
        else
            super.onBackPressed()
    }

    override fun onDestroy() {
        viewBinding.webView.stopLoading()
        viewBinding.webView.removeAllViews()
        viewBinding.webView.destroy()
        super.onDestroy()
    }

    private fun initWeb() {
        viewBinding.webView.init(object : BaseWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (loading) hideLoading()
            }

            // Any certificate error cancels the load, so a page with an invalid certificate never
            // appears.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }
        }, BaseWebChromeClient())
        // The bridge is added before loadUrl so that the first page loaded already sees it as
        // wrongbook_android_core.
        viewBinding.webView.addJavascriptInterface(JSCoreInterface(), CORE_INTERFACE)
        viewBinding.webView.loadUrl(webUrl)
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the main thread.
     */
    inner class JSCoreInterface {
        @JavascriptInterface
        fun back() {
            finish()
        }

        @JavascriptInterface
        fun controlBack(): String {
            // Each call flips the flag. The first call takes over back presses and returns "1", a
            // second call gives them back and returns "0".
            controlBack = !controlBack
            return if (controlBack) "1" else "0"
        }

        @JavascriptInterface
        fun title(title: String) {
            // The title view must be changed on the main thread, so the bridge thread dispatches
            // the update there.
            GlobalScope.launch(Dispatchers.Main) {
                viewBinding.tvTitle.text = title
            }
        }

        @JavascriptInterface
        fun string(key: String, value: String) {
            // For example, key "a" is stored under "web_a".
            mmkv.encode(WEB_PREFIX + key, value)
        }

        @JavascriptInterface
        fun string(key: String): String {
            // A missing key returns "", so the page cannot tell an unset key from an empty value.
            return mmkv.decodeString(WEB_PREFIX + key) ?: ""
        }
    }
}
