/*
 * A screen with a back button and two buttons, each of which opens the app market page for a fixed
 * package name through jumpToMarket.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import com.welvalor.base.extension.jumpToMarket
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.GSQTCPActivityContainer

class GSQTCPActivity : BaseActivity() {

    private val container by lazy { GSQTCPActivityContainer(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container.back.setOnClickListener {
            // The loading indicator is hidden before leaving, so it cannot stay on screen after
            // the back press.
            hideLoading()
            onBackPressed()
        }
        container.qxb.setOnClickListener {
            jumpToMarket("com.welvalor.qxb")
        }
        container.bdc.setOnClickListener {
            jumpToMarket("com.welvalor.memorizewords")
        }
    }

    override fun getStatusBarView(): View = container.statusBar

    override fun getContainer(): View = container
}
