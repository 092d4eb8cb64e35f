/*
 * Replacement for MyAndroidFrameWork's ActorBaseActivity, written from its callers: base/BaseActivity.kt
 * and the activities under it. mActivity is public here because code outside the subclasses reads
 * it (e.g. activity/AlbumResultHandler.kt, PaperActivityPayVipLambda.kt); getScreenOrientation is
 * overridden by PreviewActivity2, TitleDetailActivity and TitleDetailActivity3.
 */
package com.actor.myandroidframework.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.actor.myandroidframework.dialog.ShowNetWorkLoadingDialogable

open class ActorBaseActivity : AppCompatActivity(), ShowNetWorkLoadingDialogable {

    /** This activity; set at the start of onCreate. */
    lateinit var mActivity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        requestedOrientation = getScreenOrientation()
    }

    /** The orientation applied in onCreate; portrait unless overridden. */
    protected open fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
