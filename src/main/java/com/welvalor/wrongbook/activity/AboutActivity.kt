/*
 * About screen. It opens the agreement pages in WebActivity and checks for updates by comparing
 * the stored appUpdateVersionCode with the installed version code. It also uploads a log through
 * AboutActivityModel: the click shows a loading indicator, and the log observer hides it and shows
 * a success toast. onResume refreshes the update row on every return to the screen.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.mmkv.appUpdateVersionCode
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.AboutActivityContainer
import com.welvalor.wrongbook.dialog.UpdateDialog
import com.welvalor.wrongbook.model.AboutActivityModel
import com.welvalor.wrongbook.web.WebActivity
import com.xulin.display.extension.dp
import com.xulin.drawable.CircleDrawable

class AboutActivity : BaseActivity() {

    /**
     * Built on first use, so the status bar and back buttons all share the same container
     * instance.
     */
    private val aboutContainer by lazy {
        AboutActivityContainer(this)
    }

    private val model: AboutActivityModel by viewModels()

    override fun getStatusBarView() = aboutContainer.statusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the loading indicator so it doesn't stay up if the user leaves during a log
        // upload.
        aboutContainer.back.setOnClickListener {
            hideLoading()
            onBackPressed()
        }

        // Every value emitted by model.log counts as a successful upload, whatever it holds.
        model.log.observe(this) {
            hideLoading()
            ToasterUtilsI.success("上报日志成功")
        }

        aboutContainer.agreement.setOnClickListener {
            WebActivity.loadUrl(this, "https://agreements.example/yhxy/yhxy.html")
        }

        aboutContainer.privacy.setOnClickListener {
            WebActivity.loadUrl(this, "https://agreements.example/yhxy/yhys.html")
        }

        aboutContainer.childPrivacy.setOnClickListener {
            WebActivity.loadUrl(this, "https://agreements.example/yhxy/etys.html")
        }

        aboutContainer.update.setOnClickListener {
            // Only a strictly higher stored code opens UpdateDialog; an equal code counts as
            // already up to date.
            if (appUpdateVersionCode > AppUtils.getAppVersionCode()) {
                UpdateDialog().show(supportFragmentManager)
            } else {
                ToasterUtilsI.success("已是最新版本")
            }
        }

        aboutContainer.log.setOnClickListener {
            showLoading()
            model.log()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on each resume because the stored code can change while the screen is hidden.
        if (appUpdateVersionCode > AppUtils.getAppVersionCode()) {
            aboutContainer.update.content.apply {
                text = "点击更新版本"
                val drawable = CircleDrawable(0xFFFF0000.toInt())
                compoundDrawablePadding = 10.dp
                // setCompoundDrawables keeps the drawable's own bounds, so they are set here to
                // draw a 12dp dot with a 10dp gap.
                drawable.setBounds(0, 0, 12.dp, 12.dp)
                setCompoundDrawables(drawable, null, null, null)
            }
        } else {
            aboutContainer.update.content.apply {
                text = "已是最新版本"
                // Removes the dot that an earlier resume may have added.
                setCompoundDrawables(null, null, null, null)
            }
        }
    }

    override fun getContainer() = aboutContainer
}
