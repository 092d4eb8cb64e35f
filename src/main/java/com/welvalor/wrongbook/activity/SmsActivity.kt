/*
 * Drives a phone-number login screen. It takes its views from SmsActivityContainer and sends a
 * valid 11-digit number to CodeActivity through an activity-result launcher. It also offers WeChat
 * login, whose code goes to SmsActivityModel. Both paths need the agreement selector selected;
 * otherwise HintDialog5 asks for consent, selects it and replays the click. Model LiveData results
 * drive toasts and navigation, and most exits go through the overridden onBackPressed.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.actor.qq_wechat.WeChatUtils
import com.blankj.utilcode.util.ActivityUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SmsActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog5
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.SmsActivityModel
import com.welvalor.wrongbook.web.WebDialog2

class SmsActivity : BaseActivity() {
    /**
     * A missing extra counts as true, so the quick button shows unless the caller passes false.
     */
    private val quick: Boolean by lazy {
        intent.getBooleanExtra("quick", true)
    }

    private val smsContainer: SmsActivityContainer by lazy {
        SmsActivityContainer(this)
    }

    private val model: SmsActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (quick) smsContainer.quick.visibility = View.VISIBLE
        else smsContainer.quick.visibility = View.GONE
        smsContainer.back.setOnClickListener { onBackPressed() }
        // Calls the superclass version, so it only closes this screen, while back goes through the
        // override that also starts LoginActivity.
        smsContainer.quick.setOnClickListener {
            super.onBackPressed()
        }
        model.getSms.observe(this) {
            ToasterUtilsI.success("发送验证码成功")
        }
        model.countDown.observe(this) {

        }
        model.smsLogin.observe(this) {
            ToasterUtilsI.success("登录成功")
            onBackPressed()
        }

        smsContainer.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?, p1: Int, p2: Int, p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only recolors the confirm button: exactly 11 characters gets one color, any other
            // length or null text the other, and invalidate forces the redraw. Clicks are
            // validated separately.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 11) {
                    smsContainer.sure.backgroundPaint.color = 0xff0360FD.toInt()
                    smsContainer.sure.invalidate()
                } else {
                    smsContainer.sure.backgroundPaint.color = 0xff97BEFF.toInt()
                    smsContainer.sure.invalidate()
                }
            }

        })
        // Registered inside onCreate, before the activity starts, as the result API requires; it
        // fills the lateinit field declared further down. Only an extra success=true closes this
        // screen, so a cancelled or empty result leaves it open.
        codeResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.data != null) {
                    if (result.data!!.getBooleanExtra("success", false)) {
                        onBackPressed()
                    }
                }
            }
        smsContainer.selector.setOnClickListener {
            smsContainer.selector.isSelected = !smsContainer.selector.isSelected
        }
        smsContainer.agreement.setOnClickListener {
            showAgreement("https://docs.example/yhxy/yhxy.html")
        }
        smsContainer.privacy.setOnClickListener {
            showAgreement("https://docs.example/yhxy/yhys.html")
        }
        smsContainer.childPrivacy.setOnClickListener {
            showAgreement("https://docs.example/yhxy/etys.html")
        }
        // Checks run in order, so a 10-digit number only toasts even if the selector is unchecked.
        smsContainer.sure.setOnClickListener {
            val phone = smsContainer.phone.text.toString()
            when {
                phone.length != 11 -> {
                    ToasterUtilsI.info("请输入正确的手机号")
                }
                !smsContainer.selector.isSelected -> {
                    showHint {
                        // The hint's confirm selects the selector first, so this replayed click
                        // passes the consent check and launches CodeActivity instead of looping.
                        smsContainer.sure.callOnClick()
                    }
                }
                else -> {
                    codeResult.launch(
                        Intent(this, CodeActivity::class.java)
                            .putExtra("phone", phone)
                    )
                }
            }
        }
        smsContainer.wechat.setOnClickListener {
            if (WeChatUtils.isWXAppInstalled()) {
                if (smsContainer.selector.isSelected) {
                    WeChatUtils.login(
                        "snsapi_userinfo",
                        "wechat_login"
                    ) {
                        // The auth code goes to the model, whose answer arrives through
                        // model.login below.
                        model.wechatLogin(it.code)
                    }
                } else {
                    showHint {
                        smsContainer.wechat.callOnClick()
                    }
                }
            } else {
                ToasterUtilsI.info("请安装最新版本微信")
            }
        }
        // Every response reaches weChatLoginNext; only 0 also clears the activity stack and opens
        // MainActivity.
        model.login.observe(this) { response ->
            model.weChatLoginNext(this, response)
            if (response == 0) {
                ActivityUtils.finishAllActivities()
                MainActivity.Companion.startActivity(this)
            }

        }
    }

    /**
     * The first callback selects the selector and the second deselects it, so reading a document
     * can change consent.
     */
    private fun showAgreement(url: String) {
        WebDialog2(url, {
            smsContainer.selector.isSelected = true
        }) {
            smsContainer.selector.isSelected = false
        }.show(supportFragmentManager)
    }

    private fun showHint(sure: () -> Unit) {
        HintDialog5(sure = {
            smsContainer.selector.isSelected = true
            sure()
        }) { url ->
            showAgreement(url)
        }.show(supportFragmentManager)
    }

    private lateinit var codeResult: ActivityResultLauncher<Intent>
    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only once.
        if (isLogin()) LoginActivity.start(this)
    }

    /**
     * Back, quick-free exits and successful SMS login all pass through here, so each opens
     * LoginActivity before finishing.
     */
    override fun onBackPressed() {
        LoginActivity.start(this)
        finish()
    }

    override fun getStatusBarView(): View {
        return smsContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return smsContainer
    }


}
