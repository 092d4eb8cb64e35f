/*
 * Drives the problem editor end to end against the test server. Problems are seeded through the
 * app's own Retrofit calls, then Robolectric builds the screens and taps drive them, and the
 * assertions read back what the server's store holds. Robolectric does not run activities started
 * for a result, so the tests build each started intent themselves and hand results back with
 * receiveResult. Photo tests pause the screen that launched the camera and walk camera → album →
 * LookActivity → EditActivity through photoFromAlbum. They then restart the launcher so the photo
 * arrives on a resumed screen.
 */
package com.welvalor.wrongbook.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Problem2
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.find
import com.welvalor.wrongbook.fragment.ProblemFragment
import com.welvalor.wrongbook.fragment.ProblemNormalFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logInWithSubjects
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.next
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.photo
import com.welvalor.wrongbook.tap
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import javax.imageio.ImageIO

/** Jobs 29 and 36: answer/note text and photos, and editing a saved problem. */
class ProblemEditJobsTest : ServerTest() {
    /**
     * Both the login and the store lookup in user() use this number, so saved problems are found
     * under the same account.
     */
    private val phone = "13800138000"

    /**
     * Throws if no user with this phone is stored, so it only works after logInWithSubjects has
     * run.
     */
    private fun user() = server.store.userByPhone(phone)!!

    /** A 40×30 picture put on the server through the app's own upload call; returns its URL. */
    private fun uploadPicture(): String = runBlocking {
        // A fresh TYPE_INT_RGB buffer is 40 wide and 30 high. storedSize later reads these
        // dimensions back from the server, which is how the rotation test tells a turned copy from
        // the first one.
        val png = java.io.ByteArrayOutputStream().also {
            ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        // Sends the bytes as a multipart part named file. The !! calls fail the test at once if
        // the server answers without data or without a URL.
        RetrofitClient.instance.create(CoreApi::class.java).uploadPictureProblem(
            MultipartBody.Part.createFormData("file", "stem.png", png.toRequestBody("image/png".toMediaType()))
        ).data!!.url!!
    }

    /** Saves a problem with one stem picture and n note pictures through the app's own add call; returns its id. */
    private fun addPictureProblem(notes: Int = 0): String = runBlocking {
        // One upload serves as both the black-and-white and the colour stem, so both fields carry
        // the same URL.
        val stem = uploadPicture()
        // Each note picture is its own upload, and the URLs are joined by commas. With notes = 0
        // the range is empty and so is the string, which ifEmpty below turns into null.
        val remarks = (1..notes).joinToString(",") { uploadPicture() }
        // Widths and heights are comma lists that line up with the pictures. For example, notes =
        // 3 gives "40,40,40" to "30,30,30"; with notes = 0 both are empty strings, not null.
        val sizes = (1..notes).joinToString(",") { "40" } to (1..notes).joinToString(",") { "30" }
        // The returned stem id is the key that openSaved and the store lookups use.
        RetrofitClient.instance.create(CoreApi::class.java).addProblem(
            AddProblemRequest(sef_ss_image_bw_pic = stem, sef_ss_image_bw_width = "40", sef_ss_image_bw_height = "30",
                sef_ss_image_color_pic = stem, sef_ss_image_color_width = "40", sef_ss_image_color_height = "30",
                sef_sar_image_bw_pic = remarks.ifEmpty { null }, sef_sar_image_bw_width = sizes.first, sef_sar_image_bw_height = sizes.second,
                sef_sar_image_color_pic = remarks.ifEmpty { null }, sef_sar_image_color_width = sizes.first, sef_sar_image_color_height = sizes.second,
                sef_ss_show = 1, sef_sc_subject_id = "1002")
        ).data!!.errorQuestionStemId!!
    }

    /** A saved problem's detail as a list row opens it (TitleDetailActivity3.start), with its page. */
    private fun openSaved(id: String): Pair<TitleDetailActivity3, ProblemNormalFragment> {
        // Any set-up activity can act as the caller. start only needs a context, and the intent it
        // fires is read from that activity's shadow.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        TitleDetailActivity3.start(list, id, "数学")
        val detail = open(TitleDetailActivity3::class.java, shadowOf(list).nextStartedActivity)
        var page: ProblemNormalFragment? = null
        // The page fragment appears only after the detail has loaded, so this polls until one is
        // attached and resumed.
        waitFor("the problem page") {
            page = detail.supportFragmentManager.fragments.filterIsInstance<ProblemNormalFragment>().firstOrNull()?.takeIf { it.isResumed }
            page != null
        }
        // The !! holds because waitFor returns only after the loop has set page.
        return detail to page!!
    }

    /** The camera gives no frames: the photo is picked in the album, as the phone's gallery answers; the photo check closes behind the editor. */
    private fun photoFromAlbum(cameraIntent: Intent): EditActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES")
        val camera = open(CameraActivity::class.java, cameraIntent)
        // Advances the main looper by one second, so tasks the camera screen posted with a delay
        // have run before the album tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        camera.container.album.performClick()
        idle()
        val picked = photo()
        // Calls the picture selector's result listener directly with the picked file, with
        // realPath also set to the file's absolute path.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(app, picked.absolutePath).apply { realPath = picked.absolutePath }))
        // next reads the intent the camera screen started and checks that it targets LookActivity.
        val look = open(LookActivity::class.java, next(camera, LookActivity::class.java))
        look.viewBinding.stvSure.performClick()
        val edit = open(EditActivity::class.java, next(look, EditActivity::class.java))
        assertTrue(look.isFinishing)
        return edit
    }

    /** The size of a picture the server stores, from its URL. */
    private fun storedSize(url: String): Pair<Int, Int> =
        ImageIO.read(server.store.files[url.substringAfterLast('/').substringBefore('?')]!!.inputStream()).let { it.width to it.height }

    @Test
    fun job29_aPhotoTakenForTheNoteComesBackAndIsSavedWithTheProblem() {
        logInWithSubjects(phone)
        server.startSideServices()
        val path = photo().absolutePath
        // Starts from a new problem built in memory: one stem picture from a local photo plus an
        // empty answer, opened in mode 0.
        val problem = Problem2(gradeId = userGradeSelected.id)
        // addPath gets the same path twice, so both path slots of the stem content point at the
        // one local photo.
        problem.problem.add(Problem2.Content(0, "原图", "", false, true, "", selected = false).apply { addPath(path, path) })
        problem.answer.add(Problem2.Content())
        val detail = open(TitleDetailActivity::class.java, Intent(app, TitleDetailActivity::class.java).putExtra("problem", problem).putExtra("mode", 0))
        // The subjects show from the phone's own list; the labels come with the page's label answer, which must not land after the tap.
        waitFor("the labels") { detail.find("数学") != null && (detail.fragments[0] as ProblemFragment).model.customSuccess.value == true }
        detail.tap("数学")
        ((detail.fragments[0] as ProblemFragment).container.label.remark as ViewGroup)[1].let { (it as ViewGroup)[1] }.performClick()
        // The note screen is started for a result. Its intent is built into a controller here and
        // kept, so the screen can be paused and restarted around the camera.
        val forNote = shadowOf(detail).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(SupplementActivity::class.java, forNote.intent).setup()
        val supplement = screen.get()
        assertEquals("编辑备注", supplement.viewBinding.tvTitle.text.toString())
        // stvSupplement2 opens the camera for a note picture, as the next line checks.
        supplement.viewBinding.stvSupplement2.performClick()
        val cameraIntent = next(supplement, CameraActivity::class.java)
        // Pausing and stopping the note screen puts it behind the camera. restart().resume() below
        // then takes it through the same lifecycle steps as returning from the camera.
        screen.pause().stop()

        val edit = photoFromAlbum(cameraIntent)
        edit.viewBinding.sure.performClick()
        // The editor finishes itself once the photo is handed back. The assertNull checks that it
        // does so without starting another screen.
        waitFor("the photo handed back") { edit.isFinishing }
        assertNull(shadowOf(edit).nextStartedActivity)

        screen.restart().resume()
        // One picture came back, so only the first slot shows and the second stays hidden.
        assertEquals(View.VISIBLE, supplement.viewBinding.picture.visibility)
        assertEquals(View.GONE, supplement.viewBinding.picture2.visibility)
        supplement.viewBinding.setContent.setText("看图记")
        supplement.viewBinding.stvSave.performClick()
        // Saving puts the note pictures in the result as the picture string list; one photo gives
        // size 1.
        assertEquals(1, shadowOf(supplement).resultIntent.getStringArrayListExtra("picture")!!.size)
        // Delivers the result by hand with the original request intent, since Robolectric does not
        // route results between activities.
        shadowOf(detail).receiveResult(forNote.intent, shadowOf(supplement).resultCode, shadowOf(supplement).resultIntent)
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        // single() fails if the save stored no problem, or more than one, for this user.
        val saved = server.store.problemsOf(user()).single()
        assertTrue(saved.get("remark").asString.contains("看图记"))
        // The remark image URL must name a file in the store; storedSize throws if it does not,
        // and the width must be positive.
        assertTrue(storedSize(saved.get("remarkOldImgPath").asString).first > 0)
    }

    /** Three note pictures: a fourth is refused; a delete asks first; back without 保存 returns what came in. */
    @Test
    fun job29_aFourthPhotoIsRefusedAndADeleteAsksFirst() {
        logInWithSubjects(phone)
        // Seeded with three note pictures, the most the note screen accepts.
        val (detail, page) = openSaved(addPictureProblem(notes = 3))
        page.viewBinding.label.remark[1].performClick()
        val forNote = shadowOf(detail).nextStartedActivityForResult
        val supplement = open(SupplementActivity::class.java, forNote.intent)
        assertEquals(View.VISIBLE, supplement.viewBinding.picture3.visibility)
        // tvSupplement adds a picture. With three already present it shows a toast instead of
        // starting the camera.
        supplement.viewBinding.tvSupplement.performClick()
        assertEquals("原题图片暂时最多只支持三张", lastToast())
        // Drains every started intent and checks that none targets CameraActivity.
        assertTrue(generateSequence { shadowOf(supplement).nextStartedActivity }.none { it.component?.className == CameraActivity::class.java.name })

        // Deleting asks first. The 取消 below keeps all three pictures, so picture3 stays visible.
        supplement.viewBinding.picture2.delete.performClick()
        idle()
        assertTrue(supplement.find("是否确认删除?") != null)
        supplement.tap("取消")
        assertEquals(View.VISIBLE, supplement.viewBinding.picture3.visibility)
        supplement.viewBinding.picture2.delete.performClick()
        idle()
        supplement.tap("确定")
        // After 确定 one picture is gone, so the third slot hides.
        assertEquals(View.GONE, supplement.viewBinding.picture3.visibility)

        supplement.onBackPressed()
        // Back without 保存 hands back the list as it came in: three URLs, even though one was
        // deleted on screen.
        assertEquals(3, shadowOf(supplement).resultIntent.getStringArrayListExtra("picture")!!.size)
    }

    @Test
    fun job36_aRotatedStemPictureIsSavedTurned() {
        logInWithSubjects(phone)
        // notes defaults to 0, so the problem has one stem picture and no note pictures.
        val id = addPictureProblem()
        val before = server.store.problems[id]!!.get("stemImgPath").asString
        val (detail, page) = openSaved(id)
        // Keeps the first picture object so the wait below can tell when the model has replaced it
        // with the turned one.
        val shown = page.model.problems[0].problemPicture[0]
        page.viewBinding.problem.picture.rotate.rotate.performClick()
        waitFor("the turned picture") { page.model.problems[0].problemPicture[0] != shown }
        detail.viewBinding.save.performClick()
        waitFor("the detail closing") { detail.isFinishing }
        val after = server.store.problems[id]!!.get("stemImgPath").asString
        assertNotEquals(before, after)
        // The stored 40×30 picture comes back as 30×40 after one turn, and the stored width
        // follows the new picture.
        assertEquals(30 to 40, storedSize(after))
        assertEquals("30", server.store.problems[id]!!.get("stemImgWidth").asString)
    }

    /** A stem photo taken from a saved problem's page comes back to that page and is saved with it. */
    @Test
    fun job36_aStemPhotoTakenFromTheSavedProblemIsAddedToIt() {
        logInWithSubjects(phone)
        val id = addPictureProblem()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        TitleDetailActivity3.start(list, id, "数学")
        // Built through a controller instead of open(), because the screen has to be paused and
        // restarted around the camera.
        val screen = Robolectric.buildActivity(TitleDetailActivity3::class.java, shadowOf(list).nextStartedActivity).setup()
        val detail = screen.get()
        waitFor("the problem page") { detail.supportFragmentManager.fragments.any { it is ProblemNormalFragment && it.isResumed } }
        val page = detail.supportFragmentManager.fragments.filterIsInstance<ProblemNormalFragment>().single()
        // capture starts the camera for another stem picture.
        page.viewBinding.problem.capture.performClick()
        val cameraIntent = next(detail, CameraActivity::class.java)
        screen.pause().stop()

        val edit = photoFromAlbum(cameraIntent)
        edit.viewBinding.sure.performClick()
        waitFor("the photo handed back") { edit.isFinishing }

        screen.restart().resume()
        // The returned photo joins the seeded one, giving two stem paths.
        assertEquals(2, page.model.problems[0].problemPath.size)
        detail.viewBinding.save.performClick()
        waitFor("the detail closing") { detail.isFinishing }
        // stemImgPath is stored as a comma list, so two entries means both pictures were saved.
        assertEquals(2, server.store.problems[id]!!.get("stemImgPath").asString.split(",").size)
    }
}
