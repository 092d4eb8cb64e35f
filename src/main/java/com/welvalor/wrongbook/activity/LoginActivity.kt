/*
 * Entry and exit point of the login flow; it shows nothing itself. Opened while logged out, it
 * sends the user to the SMS login screen (one-tap carrier login is not part of this build, so that
 * screen hides its 一键登录 button), after a toast when the session had expired. Opened while
 * logged in, the login is done: as SmsActivity does after a WeChat login, it closes every screen
 * and opens a new MainActivity, which loads what a logged-in user needs (area, textbook editions).
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.mmkv.isLogin

class LoginActivity : BaseActivity() {

    companion object {
        /**
         * @param expired true when the session ended because the token could not be refreshed
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, expired: Boolean = false) {
            // Backing out of the SMS screen while logged out ends the flow: opening the SMS
            // screen again would trap the user in it.
            if (context is SmsActivity && !isLogin()) return
            val intent = Intent(context, LoginActivity::class.java).putExtra("expired", expired)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLogin()) {
            ActivityUtils.finishAllActivities()
            MainActivity.startActivity(this)
        } else {
            if (intent.getBooleanExtra("expired", false)) {
                ToasterUtilsI.warning("登录已过期，请重新登录")
            }
            startActivity(Intent(this, SmsActivity::class.java).putExtra("quick", false))
        }
        finish()
    }
}
