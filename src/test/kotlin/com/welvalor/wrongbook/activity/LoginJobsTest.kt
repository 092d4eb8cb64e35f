// Held out of src/test/kotlin until MainActivity (and what it names) compiles: SmsActivity,
// LoginActivity, MyApplication, LoginModel2 and UnsubscribeActivity all reach it. With stand-ins for
// MainActivity, ShortcutActivity, QX-, PersonalInfo- and PrintSettingActivity all seven pass.
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.LoginApi
import com.welvalor.base.mmkv.isAdult
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.refreshToken
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.token
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.BindingActivityContainer
import com.welvalor.wrongbook.container.CodeActivityContainer
import com.welvalor.wrongbook.container.SettingActivityContainer
import com.welvalor.wrongbook.container.SmsActivityContainer
import com.welvalor.wrongbook.container.UnsubscribeActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.HintDialog5
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.web.WebDialog2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 6–10: SMS login, WeChat + phone binding, token refresh, log out, delete account. */
class LoginJobsTest : ServerTest() {
    /**
     * One account serves every test; the helpers below log it in and look it up by this number.
     */
    private val phone = "13800138000"

    /**
     * With T reified, the cast is checked here, so a wrong container type fails at the call with
     * ClassCastException.
     */
    private inline fun <reified T : View> Activity.container(): T =
        (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as T

    /**
     * Depth-first, in child order, so the first match in layout order wins; the whole text must
     * match, and only TextViews and their subclasses count.
     */
    private fun findByText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findByText(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Each call makes a new CoreApi from the shared RetrofitClient, so requests take the same
     * client as the screens.
     */
    private fun userApi() = RetrofitClient.instance.create(CoreApi::class.java)

    /** Logs in through the app's LoginApi and setLogin, as CodeActivityModel does. */
    private fun logIn() = runBlocking {
        val api = RetrofitClient.instance.create(LoginApi::class.java)
        // The SMS request must come first: lastSmsCode reads the code the server issued for it.
        api.getLoginSms(Sms(phone))
        // The login answer's data!! throws if the server refused the code; setLogin then stores
        // the session as a login through the SMS screen would.
        setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
        assertTrue(isLogin())
    }

    /** The SMS screen as LoginActivity opens it for a logged-out user. */
    private fun openSms(): Activity {
        // With nobody logged in, LoginActivity starts SmsActivity at once; the test checks that
        // and builds SmsActivity from the recorded intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(SmsActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(SmsActivity::class.java, next).setup().get()
    }

    @Test
    fun job6_smsLoginStoresTheTokenAndTheNextCallCarriesIt() {
        val sms = openSms()
        val c = sms.container<SmsActivityContainer>()
        c.phone.setText(phone)
        // selector ticks the agreement; without it, sure shows HintDialog5 instead, as the next
        // test checks.
        c.selector.performClick()
        c.sure.performClick()
        // sure starts CodeActivity for a result, which Robolectric records without opening.
        val forResult = shadowOf(sms).nextStartedActivityForResult
        assertEquals(CodeActivity::class.java.name, forResult.intent.component!!.className)

        val code = Robolectric.buildActivity(CodeActivity::class.java, forResult.intent).setup().get()
        // Opening CodeActivity requests the code, so the test waits until the server has issued
        // it.
        waitFor("the SMS code") { server.lastSmsCode(phone) != null }
        // Setting the code is enough to log in; nothing is pressed before waiting for CodeActivity
        // to finish.
        code.container<CodeActivityContainer>().phone.setText(server.lastSmsCode(phone))
        waitFor("the login") { code.isFinishing }
        assertTrue(isLogin())
        assertEquals(phone, userPhone)
        // The result is handed back by the test, and SmsActivity must finish on it.
        shadowOf(sms).receiveResult(forResult.intent, shadowOf(code).resultCode, shadowOf(code).resultIntent)
        assertTrue(sms.isFinishing)
        // The finished login opens a new Home, which loads what a logged-in user needs.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(sms).nextStartedActivity).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // The server answers the profile only for the stored token.
        assertEquals(200, runBlocking { userApi().getUser() }.status)
    }

    @Test
    fun job6_wrongPhoneLengthAndUntickedAgreementAreStopped() {
        val sms = openSms() as FragmentActivity
        val c = sms.container<SmsActivityContainer>()
        // Ten digits, one short, so the number is refused before the agreement is looked at.
        c.phone.setText("1380013800")
        c.sure.performClick()
        assertEquals("请输入正确的手机号", lastToast())
        assertNull(shadowOf(sms).nextStartedActivity)

        c.phone.setText(phone)
        c.sure.performClick()
        // Idling lets the dialog's fragment transaction commit before the fragments are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(sms.supportFragmentManager.fragments.any { it is HintDialog5 })
        assertNull(shadowOf(sms).nextStartedActivity)
    }

    @Test
    fun job6_theConsentAndTheAgreementComeBackAfterARotation() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Kept as a controller so it can be recreated below.
        val sms = Robolectric.buildActivity(SmsActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        sms.get().container<SmsActivityContainer>().phone.setText(phone)
        sms.get().container<SmsActivityContainer>().sure.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (sms.get().supportFragmentManager.fragments.first { it is HintDialog5 } as HintDialog5).url("https://example.com/agreement")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Recreating destroys and rebuilds the activity; both dialogs must come back from the
        // fragment manager's saved state.
        sms.recreate()
        val restored = sms.get().supportFragmentManager.fragments
        assertTrue(restored.any { it is HintDialog5 })
        assertTrue(restored.any { it is WebDialog2 })
    }

    @Test
    fun job7_weChatIsNotInstalledAndBindingLogsInWithThePhone() {
        val sms = openSms()
        // WeChat is not installed on the test device, so the button only toasts.
        sms.container<SmsActivityContainer>().wechat.performClick()
        assertEquals("请安装最新版本微信", lastToast())

        // Opened directly with an openid extra.
        val binding = Robolectric.buildActivity(BindingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BindingActivity::class.java).putExtra("openid", "wx-openid")).setup().get()
        val c = binding.container<BindingActivityContainer>()
        // Nine digits, so sending a code is refused.
        c.phone.des.setText("138001380")
        c.password.code.performClick()
        assertEquals("请输入正确的手机号", lastToast())
        c.phone.des.setText(phone)
        c.password.code.performClick()
        // The app's own answer (its toast), not just the server's code: a late one would replace the 登录成功 toast waited for below.
        waitFor("the binding SMS") { server.lastSmsCode(phone) != null && lastToast() == "发送验证码成功" }
        c.password.des.setText(server.lastSmsCode(phone))
        c.sure.performClick()
        waitFor("the binding login") { isLogin() && lastToast() == "登录成功" }
        // After binding, the screen must start LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(binding).nextStartedActivity.component!!.className)
        // The openid given to the screen must be stored on the user.
        assertEquals("wx-openid", server.store.userByPhone(phone)!!.openId)
    }

    @Test
    fun job8_anExpiredTokenIsRefreshedOnce() {
        logIn()
        val before = token
        // The server stops accepting the current token, so the next call must go through a
        // refresh.
        server.expireTokens(phone)
        // One call must come back 200 with a new token stored, so the refresh happened inside it.
        val user = runBlocking { userApi().getUser() }
        assertEquals(200, user.status)
        assertNotEquals(before, token)
        assertTrue(isLogin())
    }

    @Test
    fun job8_aFailedRefreshLogsOutAndOpensLogin() {
        logIn()
        // A value the server does not accept, so the refresh after expiry must fail.
        refreshToken = "not-a-refresh-token"
        server.expireTokens(phone)
        val user = runBlocking { userApi().getUser() }
        // The 401 reaches the caller, the session is cleared, and LoginActivity is started from
        // the application with expired set to true.
        assertEquals(401, user.status)
        assertFalse(isLogin())
        assertEquals("", token)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("expired", false))
    }

    @Test
    fun job9_logOutKeepsWhatExitLoginKeeps() {
        logIn()
        // These values are set before logging out, and each must survive it.
        isFirst = false
        reviewMode = true
        isAdult = true
        MMKVUtils.putBoolean("WELFARE_GET_DIALOG_OPEN", true)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // tcdl must clear the login, the token and the phone, then finish the screen.
        setting.container<SettingActivityContainer>().tcdl.performClick()
        assertFalse(isLogin())
        assertEquals("", token)
        assertEquals("", userPhone)
        assertFalse(isFirst)
        assertTrue(reviewMode)
        assertTrue(isAdult)
        assertTrue(MMKVUtils.getBoolean("WELFARE_GET_DIALOG_OPEN", false))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun job10_deleteAccountNeedsTheExactSentence() {
        logIn()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // zxzh must start UnsubscribeActivity.
        setting.container<SettingActivityContainer>().zxzh.performClick()
        val next = shadowOf(setting).nextStartedActivity
        assertEquals(UnsubscribeActivity::class.java.name, next.component!!.className)
        val un = Robolectric.buildActivity(UnsubscribeActivity::class.java, next).setup().get()
        val c = un.container<UnsubscribeActivityContainer>()
        // This sentence lacks part of the required wording, so sure must show no HintDialog15.
        c.input.setText("我已明确风险并确定注销账号")
        c.sure.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(un.supportFragmentManager.fragments.any { it is HintDialog15 })

        // With the exact sentence, sure shows HintDialog15, whose 注销 button is found by its text.
        c.input.setText("我已明确风险并确定注销巧学错题本账号")
        c.sure.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = un.supportFragmentManager.fragments.first { it is HintDialog15 }
        findByText(dialog.requireView(), "注销")!!.performClick()
        waitFor("the account deletion") { !isLogin() }
        assertEquals("账号注销成功", lastToast())
        // Once the account is deleted, the screen must start MainActivity, and the server must no
        // longer know the number.
        assertEquals(MainActivity::class.java.name, shadowOf(un).nextStartedActivity.component!!.className)
        assertNull(server.store.userByPhone(phone))
    }
}
