/*
 * Shows a web page in a Tencent X5 WebView under a title bar, started through the companion's
 * loadUrl with url, title and loading flag as extras. onCreate wires the back button, loads the
 * page and may show a loading indicator that onPageFinished hides. The page calls back through the
 * object registered as wrongbook_android_core to close the screen, take over the back key, retitle
 * the bar and store strings in MMKV.
 */
package com.welvalor.wrongbook.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.welvalor.wrongbook.base.BaseActivity
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebVideoActivity : BaseActivity() {
    companion object {
        private const val CORE_INTERFACE = "wrongbook_android_core"
        private const val WEB_PREFIX = "web_"

        /**
         * The extras are read back by the lazy properties below, which fall back to "" and false
         * when an extra is missing.
         */
        fun loadUrl(context: Context, url: String, title: String = "", loading: Boolean = false) {
            val intent =
                Intent(context, WebVideoActivity::class.java).putExtra("url", url).putExtra("title", title).putExtra("loading", loading)
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * True while the page handles the back key; only JSCoreInterface.controlBack changes it.
     */
    private var controlBack = false
    private val webContainer by lazy {
        WebVideoActivityContainer(this)
    }
    private val mmkv = MMKV.defaultMMKV()
    private val pageTitle by lazy { intent.getStringExtra("title") ?: "" }
    private val webUrl by lazy { intent.getStringExtra("url") ?: "" }
    private val loading by lazy { intent.getBooleanExtra("loading", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webContainer.title.text = pageTitle

        webContainer.back.setOnClickListener {
            onBackPressed()
        }

        initWeb()

        if (loading) {
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()

        webContainer.content.onResume()
    }

    override fun onPause() {
        super.onPause()

        webContainer.content.onPause()
    }

    /**
     * While controlBack is set, back presses call the page's requestBack() and the activity stays
     * open; the page can then call back() to finish.
     */
    override fun onBackPressed() {
        if (controlBack) {
            webContainer.content.evaluateJavascript("requestBack()", null)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stop, detach and destroy the WebView before super.onDestroy.
        webContainer.content.stopLoading()
        webContainer.content.removeAllViews()
        webContainer.content.destroy()

        super.onDestroy()
    }

    override fun getStatusBarView(): View {
        return webContainer.statusBar
    }

    override fun getContainer(): View {
        return webContainer
    }

    private fun initWeb() {
        webContainer.content.run {

            settings?.apply {
                //自适应屏幕
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
            }

            loadUrl(webUrl)

            val coreInterface = JSCoreInterface()
            addJavascriptInterface(coreInterface, CORE_INTERFACE)

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, p1: String?) {
                    super.onPageFinished(webView, p1)

                    if (loading) {
                        hideLoading()
                    }
                }
            }
        }
    }

    inner class JSCoreInterface {
        @JavascriptInterface
        fun back() {
            finish()
        }

        @JavascriptInterface
        fun controlBack(): String {
            // Each call flips the flag, so a second call restores normal back handling; "1" means
            // back is now intercepted.
            controlBack = !controlBack

            return if (controlBack) {
                "1"
            } else {
                "0"
            }
        }

        @JavascriptInterface
        fun title(title: String) {
            // JavascriptInterface calls do not arrive on the main thread, so the view update is
            // posted to Main.
            GlobalScope.launch(Dispatchers.Main) {
                webContainer.title.text = title
            }
        }

        @JavascriptInterface
        fun string(key: String, value: String) {
            // Keys are prefixed, e.g. "volume" is stored as "web_volume" in the default MMKV
            // instance.
            mmkv.encode(WEB_PREFIX + key, value)
        }

        @JavascriptInterface
        fun string(key: String): String {
            // A missing key reads as "".
            return mmkv.decodeString(WEB_PREFIX + key) ?: ""
        }

    }
}
