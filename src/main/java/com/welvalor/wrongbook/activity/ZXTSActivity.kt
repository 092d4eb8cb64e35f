/*
 * Screen whose views all come from one ZXTSActivityContainer handed to BaseActivity through
 * getContainer and getStatusBarView; its back button closes the screen and its sure button opens
 * UnsubscribeActivity.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.ZXTSActivityContainer

class ZXTSActivity : BaseActivity() {
    /**
     * Built on first access, so getContainer, getStatusBarView and onCreate all share one
     * instance.
     */
    private val container by lazy { ZXTSActivityContainer(this) }

    override fun getStatusBarView() = container.statusBar

    override fun getContainer(): View = container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container.back.setOnClickListener { onBackPressed() }
        container.sure.setOnClickListener { startActivity(Intent(this,UnsubscribeActivity::class.java)) }
    }
}
