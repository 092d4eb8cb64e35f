package com.welvalor.wrongbook

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvalor.base.api.LoginApi
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/* What the job tests share: the app, the main looper, the views on a screen, its toasts, and logging in. */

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
