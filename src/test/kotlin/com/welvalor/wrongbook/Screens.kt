package com.welvalor.wrongbook

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvalor.base.api.LoginApi
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.view.FooterView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/* What the job tests share: the app, the main looper, the views on a screen, taps, toasts, opening screens, and logging in. */

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The view and every view beneath it. */
fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

fun texts(v: View): List<TextView> = views(v).filterIsInstance<TextView>()

/** The text of the latest toast (the app's toasts show their own view). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull()?.text?.toString() }

/** Logs the phone in through the app's LoginApi and setLogin, as CodeActivityModel does. */
fun ServerTest.logIn(phone: String) = runBlocking {
    val api = RetrofitClient.instance.create(LoginApi::class.java)
    api.getLoginSms(Sms(phone))
    setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
}

fun Activity.root(): View = window.decorView

fun View.text(t: String): TextView? = texts(this).firstOrNull { it.isShown && it.text.toString() == t }

/** Taps the view showing the text, or its nearest clickable ancestor. */
fun tap(root: View, t: String) {
    var v: View? = root.text(t) ?: throw AssertionError("no view shows \"$t\"")
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
    idle()
}

inline fun <reified T : Activity> open(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent ?: Intent(app, T::class.java)).setup().get()

/** Opens the activity `from` started last, checking its class. */
inline fun <reified T : Activity> follow(from: Activity): T {
    val next = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, next?.component?.className)
    return open(next)
}

fun mainOnMineTab(): Activity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    views(main.root()).filterIsInstance<FooterView>().first().mineClick.performClick()
    idle()
    return main
}
