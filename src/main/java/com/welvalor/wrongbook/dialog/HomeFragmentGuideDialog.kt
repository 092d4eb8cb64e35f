/*
 * A full-screen onboarding dialog that steps through six guide images and cannot be cancelled. The
 * user moves to the next image by tapping it, or a five-second countdown moves it on by simulating
 * that tap. After the last image it records that the guide was shown and dismisses. The countdown
 * pauses in onStop, resumes when the dialog is shown again, and is cancelled in dismiss, so it
 * never fires after the dialog closes.
 */
package com.welvalor.wrongbook.dialog

import android.content.Context
import android.os.Bundle

import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.actor.myandroidframework.utils.BaseCountDownTimer
import com.welvalor.base.mmkv.isHomeFragmentShowedGuideDialog
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.databinding.DialogHomeFragmentGuideBinding

class HomeFragmentGuideDialog(context: Context) :
    ViewBindingDialog<DialogHomeFragmentGuideBinding>(context) {

    private val guides = arrayOf(
        R.drawable.guide_home_fragment_1,
        R.drawable.guide_home_fragment_2,
        R.drawable.guide_home_fragment_3,
        R.drawable.guide_home_fragment_4,
        R.drawable.guide_home_fragment_5,
        R.drawable.guide_home_fragment_6,
    )

    /**
     * This is the index into guides of the image now shown. It goes past the last index only at
     * the moment the dialog finishes.
     */
    private var position = 0

    private val countDownTimer by lazy {
        object : BaseCountDownTimer(MAX_COUNT_DOWN, COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the seconds, so 4999 ms shows as "跳过 4".
                viewBinding.stvCountDown.text = "跳过 ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                viewBinding.stvCountDown.text = "跳过 0"
                // When time runs out, a click is simulated so that the timeout takes the same path
                // as a tap.
                viewBinding.iv.callOnClick()
            }
        }
    }

    init {
        setCancelAble(false)
        setHeightFullScreen(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.iv.setImageResource(guides[position])
        viewBinding.iv.setOnClickListener {
            // With six images, the sixth tap makes position 6, which is not below guides.size, so
            // the guide ends.
            position += 1
            if (position < guides.size) {
                viewBinding.iv.setImageResource(guides[position])
                // The countdown restarts so that each new image gets its full five seconds.
                countDownTimer.start()
            } else {
                // The flag is saved only after every image has been passed, so closing the app
                // mid-guide does not mark it as seen.
                isHomeFragmentShowedGuideDialog = true
                dismiss()
            }
        }
        countDownTimer.start()

        // 对话框显示时恢复倒计时
        setOnShowListener {
            countDownTimer.resume()
        }
    }

    override fun onStop() {
        super.onStop()
        countDownTimer.pause()
    }

    override fun dismiss() {
        countDownTimer.cancel()
        super.dismiss()
    }

    companion object {
        private const val MAX_COUNT_DOWN = 5 * 1000L
        private const val COUNT_DOWN_INTERVAL = 1000L
    }
}
