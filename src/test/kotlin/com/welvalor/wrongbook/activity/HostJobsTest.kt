/*
 * Robolectric tests against the ServerTest server that check learning materials, weak-point
 * papers, launcher shortcuts, the page services, the file providers, the web bridge and the debug
 * test screen. Most tests log in, build a screen with Robolectric and click its views. Each
 * recorded start is consumed with started and built with open, which first checks the target
 * class. waitFor polls until background work reaches the views, the server's store or MMKV, and
 * idle runs pending main-thread work so dialogs exist before their views are searched. The helpers
 * at the end walk view trees depth-first and return the first match.
 */
package com.welvalor.wrongbook.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.actor.myandroidframework.utils.MMKVUtils
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.learnMaterialDisplay
import com.welvalor.base.mmkv.userSubject
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.AboutActivityContainer
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.container.FilePreviewActivityContainer
import com.welvalor.wrongbook.container.HistoryActivityContainer
import com.welvalor.wrongbook.container.LearningActivityContainer
import com.welvalor.wrongbook.container.PaperActivity4Container
import com.welvalor.wrongbook.container.SearchActivityContainer
import com.welvalor.wrongbook.dialog.GradeNormalDialog
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.fragment.HomeFragment
import com.welvalor.wrongbook.fragment.PracticeFragment
import com.welvalor.wrongbook.fragment.ValuableBookFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logIn
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.service.PaperService
import com.welvalor.wrongbook.service.PaperService2
import com.welvalor.wrongbook.web.WebActivity
import com.welvalor.wrongbook.web.WebVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

/** Jobs 78–84: learning materials, weak-point practice, launcher shortcuts, page service, file providers, web bridge, test screen. */
class HostJobsTest : ServerTest() {
    /**
     * The logged-in user of these tests: storeProblem looks the user up by this phone, so logIn
     * must have been called with it first.
     */
    private val phone = "13800138000"

    /**
     * Relies on the container view being the first child of the content root; if another view is
     * there, the unchecked cast throws ClassCastException.
     */
    private inline fun <reified T : View> Activity.container(): T =
        findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as T

    /** A problem of the logged-in user in the server's store (the question bank is every stored problem). */
    private fun storeProblem(title: String, errorSourceId: String = ""): String {
        // The id is both the map key and the problem's "id" property, so the two always agree.
        val id = server.store.newId()
        server.store.problems[id] = JsonObject().apply {
            // The !! throws if no user with this phone is in the store yet, which happens when
            // logIn was not called first.
            addProperty("id", id); addProperty("userId", server.store.userByPhone(phone)!!.id)
            addProperty("stemTitle", title); addProperty("subjectId", "2002"); addProperty("gradeId", "201")
            addProperty("errorSourceId", errorSourceId); addProperty("created", System.currentTimeMillis())
        }
        return id
    }

    /** Lays the list out as the screen would and returns the view holder at the position. */
    private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
        // Exact specs of 720 by 6000 pixels give the list room to bind its first rows; a position
        // that does not fit is never bound, and the !! below then fails.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 6000)
        return findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Each call consumes one recorded start and returns the next, or null when there are none
     * left, so two calls never see the same intent.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // Comparing the class name first makes a wrong screen fail as a name mismatch instead of
        // building some other activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * A 40 by 30 all-white bitmap compressed at quality 90 gives small bytes that BitmapFactory
     * can decode.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFFFFFFF.toInt()) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun job78_materialsOfTheBookletListAndPreview() {
        logIn(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The display code has to arrive from the server before the fragment is added, because the
        // history tile's visibility is checked right after.
        waitFor("the control codes") { learnMaterialDisplay == "00" }
        val book = ValuableBookFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.content, book).commitNow()
        idle()
        // first throws if the booklet fragment has no practice child, so a missing child fails
        // here.
        val practice = book.childFragmentManager.fragments.first { it is PracticeFragment }
        val tile = practice.requireView().findViewById<View>(R.id.history)
        assertEquals(View.VISIBLE, tile.visibility)
        tile.performClick()

        val history = open(HistoryActivity::class.java, started(main))
        val list = history.container<HistoryActivityContainer>().content
        // Two is the number of materials the test server returns; the first row is then opened.
        waitFor("the materials") { list.adapter?.itemCount == 2 }
        list.holder(0).itemView.performClick()
        val preview = open(FilePreviewActivity::class.java, started(history))
        assertEquals("名师精选：数学期末复习卷", preview.container<FilePreviewActivityContainer>().title.text.toString())
    }

    @Test
    fun job78_searchNeedsAKeywordAndFindsByTitle() {
        logIn(phone)
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        history.container<HistoryActivityContainer>().search.performClick()
        val search = open(SearchActivity::class.java, started(history))
        val c = search.container<SearchActivityContainer>()
        // A click with an empty field must only show the toast and start no search; the second
        // click, with a keyword, must find one item.
        c.search.icon.performClick()
        assertEquals("请输入关键词", lastToast())
        c.search.edit.setText("语文")
        c.search.icon.performClick()
        waitFor("the search result") { c.content.adapter?.itemCount == 1 }
    }

    @Test
    fun job79_weakPointsBecomeAPaper() {
        logIn(phone)
        storeProblem("解方程 2x+1=5")
        storeProblem("求三角形面积")
        val learning = Robolectric.buildActivity(LearningActivity::class.java).setup().get()
        val c = learning.container<LearningActivityContainer>()
        // The basket count from onResume too: it replaces the count, so landing after the add it would undo it.
        waitFor("the bank list and the basket count") { (c.content.adapter?.itemCount ?: 0) >= 2 && learning.getBaseModel().problemCount.value != null }
        // The cast fails if the first row is bound with some other holder type.
        val holder = c.content.holder(0) as com.welvalor.wrongbook.adapter.ContentAdapter30.ProblemHolder
        holder.view.button.performClick()
        // The sum counts the basket entries of every user, so exactly one problem must have been
        // added in total.
        waitFor("the basket") { server.store.basket.values.sumOf { it.size } == 1 }
        waitFor("the count") { c.paperCount.text.toString() == "1" }

        c.paperIcon.performClick()
        val paper = open(PaperActivity4::class.java, started(learning))
        val p = paper.container<PaperActivity4Container>()
        // The empty basket in the test below shows one item, so two items here go with the one
        // added problem.
        waitFor("the chosen problems") { p.content.adapter?.itemCount == 2 }
        p.sure.performClick()
        // The dialog is added as a fragment; without idle it is not yet in the fragment list.
        idle()
        val dialog = paper.supportFragmentManager.fragments.first { it is InputPaperDialog } as InputPaperDialog
        dialog.requireView().let { v ->
            (v as ViewGroup).findEditText()!!.setText("薄弱点练习")
        }
        findByText(dialog.requireView(), "保存")!!.performClick()
        // peek does not consume the start, so the started call below still gets the same intent.
        waitFor("the paper") { shadowOf(paper).peekNextStartedActivity() != null }
        val print = started(paper)
        assertEquals(PrintActivity::class.java.name, print.component!!.className)
        assertEquals("薄弱点练习", print.getStringExtra("name"))
        assertTrue(print.getBooleanExtra("ai", false))
        assertTrue(server.store.papers.any { it.get("paperName").asString == "薄弱点练习" })
    }

    @Test
    fun job79_aBasketThatCannotLoadStopsLoading() {
        logIn(phone)
        // With the server stopped before the screen is built, the basket request fails, and the
        // loading flag must go back to false.
        server.stop()
        val paper = Robolectric.buildActivity(PaperActivity4::class.java).setup().get()
        waitFor("the failed load") { lastToast() == "网络连接失败，请检查网络" }
        // The safe call makes a missing model fail as null not being false, rather than throwing.
        assertEquals(false, paper.getBaseModel()?.loading?.value)
    }

    @Test
    fun job79_anEmptyBasketHasNothingToDeleteOrCompose() {
        logIn(phone)
        val paper = Robolectric.buildActivity(PaperActivity4::class.java).setup().get()
        val p = paper.container<PaperActivity4Container>()
        // One item even with no problems in the basket.
        waitFor("the empty list") { p.content.adapter?.itemCount == 1 }
        p.delete.performClick()
        idle()
        val hint = paper.supportFragmentManager.fragments.first { it is HintDialog12 }
        findByText(hint.requireView(), "确定")!!.performClick()
        // With nothing to delete, confirming only shows the toast.
        assertEquals("没有可删除的题目", lastToast())
        p.sure.performClick()
        idle()
        val dialog = paper.supportFragmentManager.fragments.first { it is InputPaperDialog }
        findByText(dialog.requireView(), "保存")!!.performClick()
        assertEquals("没有错题可以组卷", lastToast())
        // Composing from an empty basket stores no paper.
        assertTrue(server.store.papers.isEmpty())
    }

    @Test
    fun job80_shortcutsOpenTheCameraOrTheScanner() {
        logIn(phone)
        val manager = app.getSystemService(ShortcutManager::class.java)
        val shortcuts = manager.dynamicShortcuts.associateBy { it.id }
        // Logging in publishes exactly these two dynamic shortcuts.
        assertEquals(setOf("camera", "qr"), shortcuts.keys)
        // A selected subject and the camera permission are set before the shortcut runs, so the
        // path from MainActivity can reach the camera.
        userSubject = Subject(arrayListOf(Content("2002", des = "数学", isSelected = true)))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val camera = Robolectric.buildActivity(ShortcutActivity::class.java, shortcuts["camera"]!!.intent).setup().get()
        // ShortcutActivity only forwards to MainActivity and finishes at once.
        assertTrue(camera.isFinishing)
        val main = open(MainActivity::class.java, started(camera))
        // MainActivity opens the camera after work off the main thread, so the test polls with
        // peek instead of consuming the start.
        waitFor("the camera") { shadowOf(main).peekNextStartedActivity()?.component?.className == CameraActivity::class.java.name }

        val qr = Robolectric.buildActivity(ShortcutActivity::class.java, shortcuts["qr"]!!.intent).setup().get()
        val main2 = open(MainActivity::class.java, started(qr))
        // The scanner is started for a result with request code 1001, so MainActivity receives the
        // scan in onActivityResult.
        val scan = shadowOf(main2).nextStartedActivityForResult
        assertEquals("com.huawei.hms.hmsscankit.action.SCAN", scan.intent.action)
        assertEquals(1001, scan.requestCode)

        exitLogin()
        // Logging out removes all dynamic shortcuts again.
        assertTrue(manager.dynamicShortcuts.isEmpty())
    }

    @Test
    fun job80_anUnknownShortcutOpensNothing() {
        // "share" matches neither shortcut id, and no one is logged in.
        val unknown = Robolectric.buildActivity(ShortcutActivity::class.java,
            Intent(app, ShortcutActivity::class.java).putExtra("id", "share")).setup().get()
        assertTrue(unknown.isFinishing)
        assertNull(shadowOf(unknown).nextStartedActivity)
    }

    /** Starts the service with pages as RedressActivity.openPaperService does. */
    private fun process(service: Class<out android.app.Service>, page: String): Paper5 {
        // nanoTime keeps each source file's name unique, so results from earlier calls, which are
        // keyed by path, are not read again.
        val source = File(app.cacheDir, "page-${System.nanoTime()}.jpg").apply { writeBytes(jpeg()) }
        // The page name is the key in the server's files map, as job81 stores page1.jpg; a name
        // missing from the map tests the failure path.
        val paper = Paper5(localPath = source.path).apply { serverCachePath = "http://127.0.0.1/$page" }
        val intent = Intent(app, service).putExtra("papers", arrayListOf(paper))
        // startCommand gets flags 0 and start id 1, as if the system had started the service once.
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
        var done: Paper5? = null
        waitFor("the processed page") {
            // The service stores its result in MMKV under the source path; a non-empty binaryPath
            // marks the point where processing has finished.
            done = MMKVUtils.getParcelable(source.path, Paper5::class.java)?.takeIf { it.binaryPath.isNotEmpty() }
            done != null
        }
        return done!!
    }

    @Test
    fun job81_pagesComeBackCorrectedAndWithoutHandwriting() {
        server.startSideServices()
        server.store.files["page1.jpg"] = jpeg()
        val paper = process(PaperService::class.java, "page1.jpg")
        // Different paths show that the service wrote new files instead of reusing the source.
        assertNotEquals(paper.sourcePath, paper.colorPath)
        assertNotEquals(paper.sourcePath, paper.binaryPath)
        assertTrue(BitmapFactory.decodeFile(paper.binaryPath) != null)
        assertTrue(File(paper.colorPath).length() > 0)
    }

    @Test
    fun job81_aPageTheServerCannotReadKeepsTheOriginal() {
        server.startSideServices()
        // missing.jpg is not in the store, so the service keeps the original as both the color and
        // the binary page.
        val paper = process(PaperService2::class.java, "missing.jpg")
        assertEquals(paper.sourcePath, paper.colorPath)
        assertEquals(paper.sourcePath, paper.binaryPath)
    }

    /**
     * The export screens share their files from the cache under "${packageName}.fileprovider"
     * (ExportDialog.share, PrintActivity.share); the other two providers serve the app's pictures and files.
     */
    @Test
    fun job82_sharedFilesGetContentUris() {
        val export = File(app.cacheDir, "export/试卷_1.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
        val picture = File(app.getPicturesPath()).apply { writeBytes(jpeg()) }
        val material = File(app.filesDir, "materials/history/m1.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
        // Each authority is paired with a file under the root it is meant to serve.
        for ((authority, file) in listOf("fileprovider" to export, "picturefileprovider" to picture, "appfileprovider" to material)) {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, so this also checks each path setup.
            val uri = FileProvider.getUriForFile(app, "${app.packageName}.$authority", file)
            assertEquals("content", uri.scheme)
            // What a receiving app reads first: the file's name and size, as the provider finds them.
            app.contentResolver.query(uri, null, null, null, null)!!.use {
                assertTrue(it.moveToFirst())
                assertEquals(file.name, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
                assertEquals(file.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
            }
        }
    }

    @Test
    fun job83_pagesLoadAndTheBridgeReachesTheApp() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.container<AboutActivityContainer>().agreement.performClick()
        val web = open(WebActivity::class.java, started(about))
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals("https://agreements.example/yhxy/yhxy.html", shadowOf(view).lastLoadedUrl)
        // The name under which the pages reach the app's bridge; the !! fails if the WebView has
        // no interface under that name.
        val bridge = shadowOf(view).getJavascriptInterface("wrongbook_android_core")!!
        fun call(name: String, vararg args: String): Any? =
            bridge.javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(bridge, *args)

        call("title", "用户协议")
        waitFor("the title") { web.findViewById<TextView>(R.id.tv_title).text.toString() == "用户协议" }
        // With two arguments, string stores the value under "web_theme" in the default MMKV; with
        // one argument, it reads the value back.
        call("string", "theme", "dark")
        assertEquals("dark", MMKV.defaultMMKV().decodeString("web_theme"))
        assertEquals("dark", call("string", "theme"))
        // After controlBack the page handles back itself: a back press runs requestBack() in the
        // page and leaves the screen open until the page calls back.
        assertEquals("1", call("controlBack"))
        web.onBackPressed()
        assertEquals("requestBack()", shadowOf(view).lastEvaluatedJavascript)
        assertTrue(!web.isFinishing)
        call("back")
        assertTrue(web.isFinishing)

        WebVideoActivity.loadUrl(about, "https://video.example/a.html", "播放视频")
        val video = open(WebVideoActivity::class.java, started(about))
        // The video screen's WebView is found by walking the container rather than by an id.
        val inner = (video.container<ViewGroup>().let { findWeb(it) })!!
        assertEquals("https://video.example/a.html", shadowOf(inner).lastLoadedUrl)
        assertTrue(shadowOf(inner).getJavascriptInterface("wrongbook_android_core") != null)
    }

    @Test
    fun job84_theDebugAvatarOpensTheTestScreen() {
        // The debuggable flag must be set before MainActivity is built, since the avatar's action
        // is checked afterwards.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.flags =
            app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains the starts that MainActivity makes on launch, so that started(main) returns the
        // TestActivity start.
        while (shadowOf(main).nextStartedActivity != null) Unit
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        home.requireView().findViewById<View>(R.id.iv_avatar).performClick()
        val test = open(TestActivity::class.java, started(main)) as FragmentActivity
        // Each button writes a two-digit display code; btn5 also opens GradeNormalDialog, which
        // needs idle before it is in the fragment list.
        test.findViewById<View>(R.id.btn1).performClick()
        assertEquals("01", educationLevelDisplay)
        test.findViewById<View>(R.id.btn5).performClick()
        idle()
        assertEquals("05", learnMaterialDisplay)
        assertTrue(test.supportFragmentManager.fragments.any { it is GradeNormalDialog })
    }

    /**
     * Depth-first, in child order, with an exact text match; the first view found wins, so a
     * repeated label elsewhere could be hit.
     */
    private fun findByText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findByText(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns the first EditText in depth-first order; a dialog with more than one field gets text
     * only in the first.
     */
    private fun ViewGroup.findEditText(): android.widget.EditText? =
        (0 until childCount).firstNotNullOfOrNull { i ->
            when (val c = getChildAt(i)) {
                is android.widget.EditText -> c
                is ViewGroup -> c.findEditText()
                else -> null
            }
        }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWeb(v.getChildAt(it)) }
        else -> null
    }
}
