/*
 * Checks PaperActivity, the editor for photographed pages, against the test server: cropping,
 * erasing, rotating, sorting, deleting pages, the text tab, and saving to the album. Each test
 * logs in by SMS, makes pages from generated pictures, and opens the editor the way the camera
 * hands pages over. For crop, erase and sort, `edit` runs the child screen that PaperActivity
 * started for a result and feeds its answer back. The test then checks the page list in the
 * editor's model and the sizes of the pictures on disk.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.api.LoginApi
import com.welvalor.base.bean.Paper5
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.CropActivityContainer
import com.welvalor.wrongbook.container.RubberActivityContainer
import com.welvalor.wrongbook.container.SortActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.find
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.tap
import com.welvalor.wrongbook.views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.Serializable
import java.time.Duration

/** Job 20: editing a paper's pages in PaperActivity (crop, erase, rotate, sort, delete, text view, save to album). */
class PaperEditJobsTest : ServerTest() {
    private val phone = "13800138020"

    /** AndroidViewModelFactory keeps the first test's Application in a static (as PaperJobsTest does). */
    @Before
    fun forgetTheFirstApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The login asks the server for an SMS code, logs in with the code the server recorded for
     * this phone, and stores the answer as an "sms" login.
     */
    private fun logIn() = runBlocking {
        val api = RetrofitClient.instance.create(LoginApi::class.java)
        api.getLoginSms(Sms(phone))
        setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
    }

    /** A 400×300 picture with a black bar across rows 140–149. */
    private fun picture(): String {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 60 until 340) for (y in 140 until 150) bitmap.setPixel(x, y, Color.BLACK)
        // The nanosecond name gives every call its own file and path, so each page points at
        // different files.
        val file = File(app.cacheDir, "page-${System.nanoTime()}.jpg")
        // JPEG is lossy, so the bar's edges can blur slightly, but its rows and the 400×300 size
        // are kept.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** A page as the cleaning service leaves it: a colour picture and its black-and-white copy. */
    private fun page(binary: Boolean = true) = picture().let { Paper5(localPath = it, colorPath = it, binaryPath = if (binary) picture() else "") }

    /** PaperActivity as CameraActivity opens it once pages are taken (mode 5, `CameraActivity.kt:393`). */
    private fun openPaper(vararg pages: Paper5): PaperActivity {
        // The page list is passed as a Serializable ArrayList together with a null paper id and
        // the camera flag.
        val paper = Robolectric.buildActivity(PaperActivity::class.java, Intent(app, PaperActivity::class.java)
            .putExtra("papers", arrayListOf(*pages) as Serializable).putExtra("paperId", null as String?).putExtra("camera", true)).setup().get()
        idle()
        return paper
    }

    /**
     * With `inJustDecodeBounds` only the header is read: `outWidth` and `outHeight` are filled in
     * and no pixels are loaded. A missing file gives the Options defaults instead of a real size.
     */
    private fun size(path: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(path, this) }.let { it.outWidth to it.outHeight }

    /** The picture the pager shows for the current page. */
    private fun PaperActivity.shownPicture() = (viewBinding.viewPager2.getChildAt(0) as RecyclerView)
        .findViewHolderForAdapterPosition(viewBinding.viewPager2.currentItem)?.itemView
        ?.let { views(it).filterIsInstance<ImageView>().firstOrNull()?.drawable }

    /**
     * This is the first child of the content frame, which is the view the activity set as its
     * content.
     */
    private inline fun <reified T : View> Activity.container(): T = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as T

    /** Opens the editing screen PaperActivity launched for a result, lets work act on it and hands its answer back. */
    private fun <T : Activity> PaperActivity.edit(cls: Class<T>, work: T.() -> Unit) {
        // This takes and removes the newest launch for a result, so every editing step must be
        // followed by exactly one `edit`.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        // The screen is built from the very intent PaperActivity sent, so it receives the same
        // page data.
        val screen = Robolectric.buildActivity(cls, started.intent).setup().get()
        idle()
        screen.work()
        waitFor("${cls.simpleName} to answer") { screen.isFinishing }
        // The result is handed back with the started intent, and that intent must match the
        // original launch for PaperActivity to receive the answer.
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /**
     * The event's down time is passed in, so the sort drag can keep one down time across its
     * events; the rubber strokes use the default.
     */
    private fun View.touch(action: Int, x: Float, y: Float, down: Long = SystemClock.uptimeMillis()) {
        dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        idle()
    }

    /** 导入 from an open editor: the camera opens the editor again with all the pages, and the open one takes them. */
    @Test
    fun job20_importedPagesGoIntoTheOpenEditor() {
        logIn()
        for (cls in listOf(PaperActivity::class.java, PaperActivity2::class.java)) {
            // Both editors must be singleTask, so the camera's second launch reaches the open
            // editor instead of starting a new one.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(ComponentName(app, cls), 0).launchMode)
        }
        val editor = Robolectric.buildActivity(PaperActivity::class.java, Intent(app, PaperActivity::class.java)
            .putExtra("papers", arrayListOf(page(), page()) as Serializable).putExtra("camera", true)).setup()
        idle()
        // The new intent carries three pages, and the editor shows three rather than five, so the
        // list is replaced and not appended.
        editor.newIntent(Intent(app, PaperActivity::class.java).putExtra("papers", arrayListOf(page(), page(), page()) as Serializable).putExtra("camera", true))
        idle()
        assertEquals(3, editor.get().viewBinding.viewPager2.adapter!!.itemCount)
    }

    @Test
    fun job20_aPageIsCroppedErasedTurnedAndMovedInThePager() {
        logIn()
        val first = page()
        val second = page()
        val third = page()
        val paper = openPaper(first, second, third)
        val tools = paper.viewBinding.function
        // The edits are on page 2 of 3, and each keeps it.
        paper.viewBinding.viewPager2.currentItem = 1
        idle()

        // Crop: the window starts 10% inside the picture; both pictures of the page are cut.
        tools.crop.performClick()
        paper.edit(CropActivity::class.java) { container<CropActivityContainer>().sure.performClick() }
        // The window is inset 10% from each side: 400×300 becomes 320×240. The black-and-white
        // picture is cut the same way.
        assertEquals(320 to 240, size(paper.model.papers[1].colorPath))
        assertEquals(320 to 240, size(paper.model.papers[1].binaryPath))

        // Erase: the strokes are baked into a new black-and-white picture; the colour one stays.
        val colour = paper.model.papers[1].colorPath
        val cropped = paper.model.papers[1].binaryPath
        tools.rubber.performClick()
        paper.edit(RubberActivity::class.java) {
            val board = container<RubberActivityContainer>().doodle.foreground_2
            // After the crop the 30 px top inset moves the bar from rows 140–149 to rows 110–119
            // of 240. Row 115 of 240, scaled to the board's height, runs the stroke through the
            // bar.
            val y = board.height * 115f / 240
            board.touch(MotionEvent.ACTION_DOWN, 0f, y)
            board.touch(MotionEvent.ACTION_MOVE, board.width.toFloat(), y)
            board.touch(MotionEvent.ACTION_UP, board.width.toFloat(), y)
            container<RubberActivityContainer>().sure.performClick()
        }
        assertEquals(colour, paper.model.papers[1].colorPath)
        // Erasing writes a new black-and-white file of the same 320×240 size, so the path changes
        // while the colour path stays the same.
        assertNotEquals(cropped, paper.model.papers[1].binaryPath)
        assertEquals(320 to 240, size(paper.model.papers[1].binaryPath))
        assertEquals("2/3", paper.viewBinding.tvCount.text.toString())

        // Rotate: both pictures turn a quarter, and so does the one the pager shows.
        waitFor("the page in the pager") { paper.shownPicture()?.let { it.intrinsicWidth > it.intrinsicHeight } == true }
        // Before this the shown picture was confirmed to be landscape, 320 wide and 240 high, so a
        // portrait drawable afterwards proves the pager reloaded the turned file.
        tools.rotate.performClick()
        // A quarter turn swaps width and height, so 320×240 becomes 240×320.
        waitFor("the turned page") { size(paper.model.papers[1].colorPath) == 240 to 320 }
        assertEquals(240 to 320, size(paper.model.papers[1].binaryPath))
        waitFor("the turned page in the pager") { paper.shownPicture()?.let { it.intrinsicWidth < it.intrinsicHeight } == true }
        assertEquals(1, paper.viewBinding.viewPager2.currentItem)

        // Sort: the third tile, lifted by a long press, is dragged onto the first's place; the others shift.
        tools.sort.performClick()
        paper.edit(SortActivity::class.java) {
            val list = container<SortActivityContainer>().content
            val from = list.getChildAt(2)
            val to = list.getChildAt(0)
            val x = from.left + from.width / 2f
            val y = from.top + from.height / 2f
            val down = SystemClock.uptimeMillis()
            list.touch(MotionEvent.ACTION_DOWN, x, y, down)
            // The finger is held past the long-press timeout, plus 100 ms, so the tile is lifted
            // before it moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
            // The finger moves up by the gap between the third and first tiles, plus 10 px more,
            // so the centre passes over the first tile's place.
            val past = y + (to.top - from.top) - 10
            list.touch(MotionEvent.ACTION_MOVE, x, past, down)
            list.touch(MotionEvent.ACTION_MOVE, x, past, down)
            list.touch(MotionEvent.ACTION_UP, x, past, down)
            // One second of looper time lets the drop animation finish before saving.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            container<SortActivityContainer>().save.performClick()
        }
        // The third page moves to the front and the other two shift down one place.
        assertEquals(listOf(third, first, second), paper.model.papers.toList())
        // The counter still reads 2 of 3, because the current index stays 1 after the sort.
        assertEquals("2/3", paper.viewBinding.tvCount.text.toString())
    }

    @Test
    fun job20_theTextTabShowsTheTextReadFromThePage() {
        logIn()
        server.startSideServices()
        // A full A4 page at 300 dpi, as a phone photographs it: fifty lines on off-white paper.
        val image = java.awt.image.BufferedImage(2480, 3508, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = java.awt.Color(245, 243, 235)
            fillRect(0, 0, image.width, image.height)
            color = java.awt.Color.BLACK
            font = java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 44)
            for (line in 0 until 50) drawString("Question ${line + 1}: what is ${line + 3} plus ${line + 5}?", 120, 200 + line * 64)
        }
        // The text is 44-point type on 64 px lines starting at y 200, so the last line sits at 200
        // + 49 × 64 = 3336, inside the 3508 px height.
        val file = File(app.cacheDir, "page.jpg").apply { javax.imageio.ImageIO.write(image, "jpg", this) }
        val paper = openPaper(Paper5(localPath = file.path, colorPath = file.path, binaryPath = file.path))
        paper.viewBinding.switchView.word.performClick()
        // The text is ready once the page's word path is set.
        waitFor("the page's text") { paper.model.papers[0].wordPath.isNotEmpty() }
        // Line index 9 reads "what is 9+3 plus 9+5", that is 12 plus 14, so the check finds a
        // sentence from the middle of the page.
        assertTrue(File(paper.model.papers[0].wordPath).readText().contains("what is 12 plus 14"))
    }

    @Test
    fun job20_aFramedPageIsNeitherCroppedNorTurnedAndAnUncleanedOneWaits() {
        logIn()
        // A single border is enough to mark the page as framed.
        val framed = openPaper(page().apply { border.add(Paper5.Border()) })
        framed.viewBinding.function.crop.performClick()
        assertEquals("图片已经框选题目，不允许裁剪", lastToast())
        framed.viewBinding.function.rotate.performClick()
        assertEquals("图片已经框选题目，不允许旋转", lastToast())
        // The refusals start no editor.
        assertNull(shadowOf(framed).nextStartedActivityForResult)

        val waiting = openPaper(page(binary = false))
        waiting.viewBinding.function.apply {
            listOf(crop, rotate, rubber).forEach {
                // The toast is reset before each click, so each button has to produce the waiting
                // toast itself.
                ShadowToast.reset()
                it.performClick()
                assertEquals("正在去手写, 请稍后", lastToast())
            }
        }
        assertNull(shadowOf(waiting).nextStartedActivityForResult)
    }

    @Test
    fun job20_theCurrentPageIsDeletedOnlyWhenConfirmedAndTheLastOneStays() {
        logIn()
        val kept = page()
        val paper = openPaper(page(), kept)
        val delete = paper.viewBinding.function.delete
        delete.performClick()
        idle()
        // The first press only asks for confirmation. Cancelling keeps both pages.
        assertTrue(paper.find("确认删除当前页吗?") != null)
        paper.tap("取消")
        assertEquals(2, paper.model.papers.size)
        delete.performClick()
        idle()
        paper.tap("确定")
        // Confirming deletes the current page, which is the first one, so the page `kept` remains
        // and the counter reads 1 of 1.
        assertEquals(listOf(kept), paper.model.papers.toList())
        assertEquals("1/1", paper.viewBinding.tvCount.text.toString())
        delete.performClick()
        idle()
        paper.tap("确定")
        // With a single page left, even a confirmed delete is refused by a toast.
        assertEquals("最少保留一张图片", lastToast())
        assertEquals(1, paper.model.papers.size)
    }

    @Test
    fun job20_savingToTheAlbumEndsWithTheFreeUses() {
        logIn()
        val paper = openPaper(page())
        // The album itself is the phone's (Robolectric's media store refuses blankj's "image/*"); the free uses are the server's.
        repeat(3) { n ->
            paper.viewBinding.stvSave2Album.performClick()
            // Each press must raise the server's counter by exactly one before the next press.
            waitFor("free use ${n + 1}") { server.store.userByPhone(phone)!!.uses["11"] == n + 1 }
        }
        // After three counted uses, the fourth press shows the membership dialog instead.
        // Confirming it opens PayVipActivity.
        paper.viewBinding.stvSave2Album.performClick()
        waitFor("the membership offer") { paper.supportFragmentManager.fragments.any { it is HintDialog12 } }
        idle()
        paper.tap("确定")
        assertEquals(PayVipActivity::class.java.name, shadowOf(paper).nextStartedActivity.component!!.className)
    }
}
