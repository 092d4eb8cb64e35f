/*
 * Shows a splash screen with a five-second skippable countdown while the view model fetches the
 * app version, and moves on only once both have happened. open() is the single gate: the timer
 * finish, the skip button and the version callback each call it, and it proceeds only when both
 * flags are set. On a first launch a welcome dialog must be accepted before the main screen opens;
 * otherwise the announcement is requested during creation.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import com.actor.myandroidframework.utils.BaseCountDownTimer
import com.blankj.utilcode.util.BarUtils
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.Helper
import com.welvalor.wrongbook.databinding.ActivitySplashBinding
import com.welvalor.wrongbook.dialog.AnnouncementDialog
import com.welvalor.wrongbook.dialog.WelcomeDialog
import com.welvalor.wrongbook.model.SplashActivityModel
import com.xulin.display.core.DisplayMetrics
import androidx.activity.viewModels

class SplashActivity : BaseActivity2<ActivitySplashBinding>() {

    private val model by viewModels<SplashActivityModel>()

    /**
     * Counts down 5000 ms in 1000 ms steps, and the label shows whole seconds left by integer
     * division, so 4200 ms reads as 4.
     */
    private val countDownTimer by lazy {
        object : BaseCountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                viewBinding.stvCountDown.text = "跳过 ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                viewBinding.stvCountDown.text = "跳过 0"
                // If the skip button already set the flag, the finishing timer does not call
                // open() a second time.
                if (!isCountDownFinish) {
                    isCountDownFinish = true
                    open()
                }
            }
        }
    }

    private var isGetVersion = false
    /**
     * Set by either the timer finishing or the skip button, and open() needs it together with
     * isGetVersion.
     */
    var isCountDownFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayMetrics.getDisplayMetrics(this, 720f)
        BarUtils.transparentStatusBar(this)
        countDownTimer.start()
        viewBinding.stvCountDown.setOnClickListener {
            if (!isCountDownFinish) {
                isCountDownFinish = true
                open()
            }
        }
        model.getAppVersion {
            isGetVersion = true
            // Only a stored true can be replaced by the fetched value, so once review mode is
            // false this line never turns it back on.
            if (reviewMode) reviewMode = it
            open()
        }
        // Returning users get the announcement right away, while first-time users get it only
        // after accepting the welcome dialog.
        if (!isFirst) openAnnouncement()
    }

    fun open() {
        if (isGetVersion && isCountDownFinish) {
            if (isFirst) showPrivacyPolicy()
            else {
                Helper.getInstance()
                go2MainActivity()
            }
        }
    }

    private fun showPrivacyPolicy() {
        // Accepting opens the announcement and the main screen, and declining finishes this
        // activity.
        val dialog = WelcomeDialog({
            Helper.getInstance()
            openAnnouncement()
            go2MainActivity()
        }, { finish() })
        dialog.show(supportFragmentManager)
    }

    private fun go2MainActivity() {
        MainActivity.startActivity(this)
        finish()
    }

    private fun openAnnouncement() {
        model.openAnnouncement {
            AnnouncementDialog(it) { finish() }.show(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        countDownTimer.resume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing with the activity keeps the countdown from running out while the screen is
        // hidden.
        countDownTimer.pause()
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun getBaseModel(): CoreModel = model
}
