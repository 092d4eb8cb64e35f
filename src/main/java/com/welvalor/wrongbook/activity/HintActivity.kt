/*
 * Shows a fixed-size message card centered on a full-screen layout and closes on any tap: on the
 * background, on cancel or on sure. The companion offers a time-based debounce for callers and a
 * starter that launches the screen from the application context with the message as an extra.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.container.HintActivityContainer
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class HintActivity : BaseActivity() {
    /**
     * The text comes from the content extra, empty if absent, and is set the first time the
     * container is used, which is when rootLayout adds it.
     */
    val content by lazy {
        HintActivityContainer(this).apply {
            text.text = intent.getStringExtra("content") ?: ""
        }
    }
    val rootLayout by lazy {
        LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            gravity = Gravity.CENTER
            addView(content)
            content.setLayoutParams(520.dp, 300.dp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootLayout)
        rootLayout.setOnClickListener {
            finish()
        }
        content.cancel.setOnClickListener {
            finish()
        }
        content.sure.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Time of the last accepted check call, shared by every caller in the process.
         */
        var time = 0L

        /**
         * Runs open only if more than 1000 ms have passed since the last accepted call: with time
         * at 5000, a call at 5800 is dropped and leaves time unchanged, while one at 6001 runs and
         * sets time to 6001.
         */
        fun check(open: () -> Unit) {
            val current = System.currentTimeMillis()
            if (current - time > 1000) {
                time = current
                open()
            }
        }

        fun open(content: String) {
            MyApplication.app.startActivity(
                Intent(
                    MyApplication.app,
                    HintActivity::class.java
                ).putExtra("content", content).apply {
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
