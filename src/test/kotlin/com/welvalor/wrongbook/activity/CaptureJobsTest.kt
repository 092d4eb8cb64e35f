package com.welvalor.wrongbook.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.LoginApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.container.TitleDetailActivityContainer
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 16–31: capture and add wrong problems. */
class CaptureJobsTest : ServerTest() {
    private val phone = "13800138000"
    private val app get() = RuntimeEnvironment.getApplication()

    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    private fun Activity.byText(text: String): View =
        (listOf(window.decorView)).flatMap { views(it) }.first { it is TextView && it.text.toString() == text }

    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in through the app's LoginApi and setLogin, then keeps the grade and subjects the server holds, as Home does. */
    private fun logIn() = runBlocking {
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

    /** A photo of a problem, as the phone's camera would hand it in. */
    private fun photo(): File {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText("1 + 1 = ?", 40f, 150f, Paint().apply { color = Color.BLACK; textSize = 48f })
        val file = File(app.cacheDir, "photo-${System.nanoTime()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    private fun next(from: Activity, what: Class<*>): Intent {
        waitFor("${what.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(what.name, intent.component!!.className)
        return intent
    }

    @org.junit.Before
    fun log() { org.robolectric.shadows.ShadowLog.stream = System.out }

    @Test
    fun job16_aPhotographedProblemIsLabelledAndSavedOnTheServer() {
        logIn()
        server.startSideServices()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mainContainer.footer.camera.performClick()
        val cameraIntent = next(main, CameraActivity::class.java)
        assertEquals(0, cameraIntent.getIntExtra("mode", -1))
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()
        // The camera's frames can't be had: the picture comes back as CameraX's saved-image callback hands it on.
        CameraActivity::class.java.getDeclaredMethod("gotoLookPage", String::class.java, Float::class.java)
            .apply { isAccessible = true }.invoke(camera, photo().absolutePath, 0f)
        val look = Robolectric.buildActivity(LookActivity::class.java, next(camera, LookActivity::class.java)).setup().get()
        look.viewBinding.stvSure.performClick()
        val edit = Robolectric.buildActivity(EditActivity::class.java, next(look, EditActivity::class.java)).setup().get()
        edit.viewBinding.sure.performClick()
        val detailIntent = next(edit, TitleDetailActivity::class.java)
        val detail = Robolectric.buildActivity(TitleDetailActivity::class.java, detailIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("the labels") { runCatching { detail.byText("数学") }.isSuccess }
        detail.byText("数学").performClick()
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        val user = server.store.userByPhone(phone)!!
        val saved = server.store.problemsOf(user)
        assertEquals(1, saved.size)
        println(saved)
    }
}
