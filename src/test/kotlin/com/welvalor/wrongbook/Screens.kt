package com.welvalor.wrongbook

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.LoginApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.view.FooterView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/* What the job tests share: the app, the main looper, the views on a screen, taps, toasts, opening screens, and logging in. */

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The view and every view beneath it. */
fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

fun texts(v: View): List<TextView> = views(v).filterIsInstance<TextView>()

/** The text of the latest toast (the app's toasts show their own view). */
fun lastToast(): String? =
    ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull()?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()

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

/** Opens the activity `from` started last, checking its class and that the manifest declares it. */
inline fun <reified T : Activity> follow(from: Activity): T {
    val next = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, next?.component?.className)
    assertNotNull("${T::class.java.simpleName} in the manifest", app.packageManager.resolveActivity(next, 0))
    return open(next)
}

fun mainOnMineTab(): Activity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    views(main.root()).filterIsInstance<FooterView>().first().mineClick.performClick()
    idle()
    return main
}

/** The shown views of the activity and its open dialogs, dialogs first. */
fun Activity.shown(): List<View> {
    val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { (it as Dialog).window?.decorView }
    return (dialogs.reversed() + window.decorView).flatMap { views(it) }.filter { it.isShown }
}

fun Activity.find(text: String): View? = shown().firstOrNull { it is TextView && it.text.toString() == text }

/** Taps what shows the text, as a finger would: the view itself, touched where it reads touches itself, or the first clickable parent. */
fun Activity.tap(text: String) {
    var v = find(text) ?: throw AssertionError("nothing shows '$text'")
    if (!v.hasOnClickListeners() && !v.isClickable && touch(v)) return
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
    idle()
}

fun Activity.type(text: String) {
    shown().filterIsInstance<EditText>().first().setText(text)
}

/** Logs in through the app's LoginApi and setLogin, then keeps the grade and subjects the server holds, as Home does. */
fun ServerTest.logInWithSubjects(phone: String) = runBlocking {
    val api = RetrofitClient.instance.create(LoginApi::class.java)
    api.getLoginSms(Sms(phone))
    setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
    val core = RetrofitClient.instance.create(CoreApi::class.java)
    val grade = core.getGrade().data!!.first().gradeList!!.first()
    userGradeSelected = Content(grade.id ?: "", des = grade.name)
    userSubject = Subject(ArrayList(core.getSubject(grade.id ?: "").data!!.map {
        Content(it.subjectId ?: "", des = it.subjectName, count = it.count, isSelected = it.isShow == 1)
    }))
}

/** A photo of a page, as the phone's camera or album hands it in. */
fun photo(): File {
    val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    for (x in 60 until 340) for (y in 140 until 150) bitmap.setPixel(x, y, Color.BLACK)
    val file = File(app.cacheDir, "photo-${System.nanoTime()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/** The next start of that screen (starts are recorded app-wide, so earlier ones are passed over). */
fun ServerTest.next(from: Activity, what: Class<*>): Intent {
    var found: Intent? = null
    waitFor("${what.simpleName} to start") {
        while (found == null) {
            val intent = shadowOf(from).nextStartedActivity ?: break
            if (intent.component?.className == what.name) found = intent
        }
        found != null
    }
    return found!!
}

fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

/** A finger down and up on the view, held holdMs (a long press from 500); false when the view doesn't take it. */
fun touch(v: View, holdMs: Long = 0): Boolean {
    val t = SystemClock.uptimeMillis()
    if (!v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))) return false
    if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
    v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
    idle()
    return true
}
