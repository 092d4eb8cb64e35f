/*
 * Exercises the paper tab's screens under Robolectric against the test server that ServerTest
 * provides, with each test first putting its data on the server through the app's own Retrofit
 * APIs. Helpers then build activities, find views by their exact shown text, and tap rows, dialog
 * buttons and popup entries. Checks read the server's store, the intents the activities start, the
 * last toast and the files written to the cache folder. Dialogs are found by walking the fragment
 * managers recursively, and popups through the shadow window manager. Each test calls logIn before
 * creating data, since the grade and subjects it stores are read by the screens.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.HomeApi
import com.welvalor.base.api.LoginApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.request.AddPaperRequest
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.response.GetPaperList
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.adapter.PaperAdapter2
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.CorrectingActivityContainer
import com.welvalor.wrongbook.container.PaperDetailActivityContainer
import com.welvalor.wrongbook.container.PaperSettingActivityContainer
import com.welvalor.wrongbook.container.PreviewActivityContainer
import com.welvalor.wrongbook.container.PrintSettingActivityContainer
import com.welvalor.wrongbook.container.RestructuringActivityContainer
import com.welvalor.wrongbook.container.SelectDialog2Container
import com.welvalor.wrongbook.container.StatisticsActivity2Container
import com.welvalor.wrongbook.dialog.ExportDialog
import com.welvalor.wrongbook.dialog.HintDialog13
import com.welvalor.wrongbook.dialog.HintDialog8
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.dialog.SelectDialog2
import com.welvalor.wrongbook.fragment.PaperFragment
import com.welvalor.wrongbook.fragment.ProblemFragment2
import com.welvalor.wrongbook.fragment.WrongPaperFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.photo
import com.welvalor.wrongbook.texts
import com.welvalor.wrongbook.view.ItemContentView43
import com.welvalor.wrongbook.views
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.ByteArrayOutputStream
import java.util.zip.ZipInputStream

/** Jobs 42–52: the 错题卷 tab (imported and composed papers), export, building, printing and correcting papers. */
class PaperJobsTest : ServerTest() {
    /**
     * One account shared by every test: it both requests the SMS code and is the key for looking
     * the user up in server.store.
     */
    private val phone = "13800138002"

    // ---- the server's data, put there through the app's own API ----

    private fun core() = RetrofitClient.instance.create(CoreApi::class.java)

    /** Logs in as LoginJobsTest does; the grade and subjects are stored as the app's pickers store them. */
    private fun logIn() = runBlocking {
        val api = RetrofitClient.instance.create(LoginApi::class.java)
        // The code must be requested first, so that the server holds one for lastSmsCode to
        // return.
        api.getLoginSms(Sms(phone))
        // data!! fails the test at once if the login answer has no data.
        setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
        // Grade "101" is the same grade id that addProblem and importPaper send, so the screens
        // and the data agree.
        userGradeSelected = Content("101", des = "一年级")
        // Runs after the grade is stored, and fetches the subjects of grade "101".
        loadSubjects()
    }

    private fun loadSubjects() = runBlocking {
        // Maps each server subject to a Content, selected when isShow is 1. Tests call this again
        // after adding problems, so the stored list reflects the server at that moment.
        userSubject = Subject(ArrayList(core().getSubject("101").data!!.map {
            Content(it.subjectId!!, des = it.subjectName, count = it.count, isSelected = it.isShow == 1)
        }))
    }

    private fun addProblem(title: String, subjectId: String = "1001") = runBlocking {
        // Returns the new stem id. The default subject "1001" is the subject composePaper gives
        // its papers.
        core().addProblem(AddProblemRequest(sef_subject_id = "101", sef_sc_subject_id = subjectId, sef_ss_content = title, sef_sa_content = "答案：$title")).data!!.errorQuestionStemId!!
    }

    /** A composed paper of two new problems (as 组卷 makes it). */
    private fun composePaper(name: String): List<String> = runBlocking {
        // The two titles are later searched for in the detail list, the printed page and the Word
        // file.
        val ids = listOf(addProblem("第一题 1+1=?"), addProblem("第二题 2+3=?"))
        // The answer is not read; tests inspect server.store.papers instead. The ids are joined
        // with commas, so two ids give "a,b".
        RetrofitClient.instance.create(HomeApi::class.java).createPaper(CreatePaper2("1001", name, ids.joinToString(","), "", ""))
        // Returned so that job50 can look each problem's mark up by its id.
        ids
    }

    /** An imported (photographed) paper of one page, in 数学 of 一年级. */
    private fun importPaper(name: String): String = runBlocking {
        // A blank 40×60 RGB image is encoded with the JVM's ImageIO, so the upload carries real
        // PNG bytes.
        val image = java.awt.image.BufferedImage(40, 60, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val png = ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        // Sent as the multipart part "file"; the answer's url, width and height are reused for
        // both page fields of the paper below.
        val page = core().uploadPictureProblem(MultipartBody.Part.createFormData("file", "page.png", png.toRequestBody("image/png".toMediaType()))).data!!
        // Subject "1002" is the subject openPreview passes, and job44 expects it shown with the
        // grade as its place. The server's paper id is returned.
        core().addPaper(AddPaperRequest("101", null, page.height, 1, page.url, page.width, page.height, name, page.url, page.width, "1002", 0)).data!!.id!!
    }

    // ---- the screens ----

    private inline fun <reified T : View> Activity.container(): T =
        (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as T

    /** waitFor, telling the last toast when it times out. */
    private fun await(what: String, condition: () -> Boolean) = try {
        // Behaves as waitFor, but on a timeout the AssertionError is rethrown with the last toast
        // and the server's stored file keys added to its message.
        waitFor(what, condition)
    } catch (e: AssertionError) {
        // Only the message is rebuilt; the condition and the wait are those of waitFor.
        throw AssertionError("${e.message} (last toast: ${lastToast()}, files: ${server.store.files.keys})")
    }

    /**
     * Matches the whole text exactly and needs isShown, so hidden views such as other pages'
     * labels are skipped; the first match in the order of texts wins.
     */
    private fun findByText(v: View, text: String): View? = texts(v).firstOrNull { it.text.toString() == text && it.isShown }

    /**
     * Depth-first, with each parent before its children; an activity holding fragment A with child
     * A1 plus a dialog D gives [A, A1, D], so lastOrNull and last pick the most recently added
     * entry.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * AndroidViewModelFactory keeps the first Application it was given in a static; Robolectric makes a
     * new one per test, so it is forgotten here (else models write into an earlier test's cache).
     */
    @Before
    fun forgetTheFirstApplication() {
        // The field is static, so the receiver passed to set is null; the private field is made
        // accessible first.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** The dialog asking for a name (a loading dialog may show beside it). */
    private fun nameDialog(a: FragmentActivity): View {
        // A lambda, so that the fragment list is walked again after the wait; it picks the newest
        // dialog fragment whose view holds an EditText.
        val named = { fragments(a.supportFragmentManager).lastOrNull { it is DialogFragment && it.view?.let { v -> texts(v).any { t -> t is EditText } } == true } }
        waitFor("the name dialog") { named() != null }
        // The wait above ensures a match exists; requireView cannot fail, because the match was
        // chosen for having a view.
        return named()!!.requireView()
    }

    private inline fun <reified T : DialogFragment> dialog(a: FragmentActivity): T {
        // view != null leaves out dialogs that are added but not yet created, and dismissed ones
        // that are already torn down.
        waitFor("the dialog ${T::class.simpleName}") { fragments(a.supportFragmentManager).any { it is T && it.view != null } }
        // When several are open, the last one in fragment order is taken; the cast holds because
        // the filter checked for T.
        return fragments(a.supportFragmentManager).last { it is T && it.view != null } as T
    }

    /** Taps the text in the dialog fragment that shows it. */
    private fun tapInDialog(a: FragmentActivity, text: String) {
        // Only dialog fragments are searched, so equal text on the activity behind is not tapped.
        waitFor("a dialog showing $text") { fragments(a.supportFragmentManager).any { f -> f is DialogFragment && f.view?.let { findByText(it, text) } != null } }
        val d = fragments(a.supportFragmentManager).last { f -> f is DialogFragment && f.view?.let { findByText(it, text) } != null }
        // The text is found again inside the chosen dialog, and that view is clicked.
        findByText(d.requireView(), text)!!.performClick()
        // Lets the click's posted work, such as requests and dismissal, run before the caller
        // checks anything.
        idle()
    }

    /** Taps the text in a popup window of the activity. */
    private fun tapInPopup(a: Activity, text: String) {
        // ShadowWindowManagerImpl lists the windows added to this activity's window manager, which
        // includes popup windows.
        val wm = Shadow.extract<ShadowWindowManagerImpl>(a.windowManager)
        waitFor("a popup showing $text") { wm.views.any { findByText(it, text) != null } }
        // The entry's parent is clicked when it has a click listener, otherwise the text view
        // itself, as rows often put the listener on the row.
        findByText(wm.views.last { findByText(it, text) != null }, text)!!.let { (it.parent as View).takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        idle()
    }

    /**
     * Returns the direct child of the list that holds the text, that is, the item's root, so
     * performClick reaches the item's listener. Only laid-out children are searched.
     */
    private fun row(list: RecyclerView, text: String): View {
        waitFor("a row showing $text") { (0 until list.childCount).any { findByText(list.getChildAt(it), text) != null } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { findByText(it, text) != null }
    }

    /** MainActivity → the 错题卷 tab. */
    private fun openPaperTab(): Pair<MainActivity, WrongPaperFragment> {
        // setup drives the activity through create, start and resume, so the fragments exist.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The footer's wordClick switches to the paper tab.
        main.mainContainer.footer.wordClick.performClick()
        // Runs the fragment transactions, so that wrongPaper is attached before it is returned.
        idle()
        return main to main.wrongPaper
    }

    private inline fun <reified T : Fragment> WrongPaperFragment.page(index: Int): T {
        // In these tests, page 0 holds ProblemFragment2 (composed papers) and page 1 holds
        // PaperFragment (imported papers).
        viewBinding.viewPager.currentItem = index
        idle()
        // Throws NoSuchElementException if no fragment of type T is attached after the switch.
        return childFragmentManager.fragments.first { it is T } as T
    }

    /** The intent PaperFragment builds for a tapped paper. */
    private fun openPreview(id: String, name: String): FragmentActivity =
        Robolectric.buildActivity(PreviewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PreviewActivity::class.java)
            .putExtra("gradeId", "101").putExtra("gradeName", "").putExtra("subjectId", "1002").putExtra("subjectName", "")
            .putExtra("type", 0).putExtra("paperId", id).putExtra("paperName", name)).setup().get()

    private fun <T : Activity> open(next: Intent, type: Class<T>): T {
        // The target is checked before building, so a wrong screen fails with both class names.
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** The file a share sheet was given. */
    private fun sharedFile(chooser: Intent): ByteArray {
        // A share sheet is a chooser intent that wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared file's content URI travels in EXTRA_STREAM.
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The paper provider's "cache" root is the cache folder.
        assertEquals("${RuntimeEnvironment.getApplication().packageName}.fileprovider", uri.authority)
        assertEquals("cache", uri.pathSegments.first())
        return java.io.File(RuntimeEnvironment.getApplication().cacheDir, uri.pathSegments.drop(1).joinToString("/")).readBytes()
    }

    private fun wordText(docx: ByteArray): String {
        // A .docx is a zip; its entries are walked until the main body entry is reached.
        ZipInputStream(docx.inputStream()).use { zip ->
            while (true) {
                // Returns "" when no entry named word/document.xml exists, which makes the
                // callers' contains checks fail.
                val e = zip.nextEntry ?: return ""
                // Decoded with the platform's default charset.
                if (e.name == "word/document.xml") return String(zip.readBytes())
            }
        }
    }

    // ---- imported papers ----

    @Test
    fun job42_importedPapersAreListedAndATapOpensThePreview() {
        // The paper is created on the server before the screen opens, so the tab's first load
        // already sees it.
        logIn()
        val id = importPaper("期中数学卷")
        val (main, tab) = openPaperTab()
        // Index 1 is the imported-paper list.
        val page = tab.page<PaperFragment>(1)
        row(page.viewBinding.recyclerView, "期中数学卷").performClick()
        // nextStartedActivity removes the intent it returns, so later calls see only newer
        // launches.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, next.component!!.className)
        // The preview must be given the server's id for the tapped paper.
        assertEquals(id, next.getStringExtra("paperId"))
    }

    @Test
    fun job42_aRowReusedForAPaperWithoutPicturesShowsNoThumbnail() {
        // The click callback does nothing; only binding is under test.
        val adapter = PaperAdapter2 { _, _ -> }
        adapter.setList(listOf(
            GetPaperList.GetPaperListItem("1", "期中数学卷", null, null, null, 0, null, photo().absolutePath),
            GetPaperList.GetPaperListItem("2", "期末数学卷", null, null, null, 0, null, null)))
        // A parent with a layout manager is needed to create the holder; the view type is 0.
        val holder = adapter.onCreateViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, 0)
        // Row 0 has a picture path, so its thumbnail loads.
        adapter.onBindViewHolder(holder, 0)
        val picture = holder.getView<ImageView>(R.id.iv_picture)
        // Waited for because the image is loaded asynchronously.
        waitFor("the thumbnail") { picture.drawable != null }
        // The same holder is rebound to row 1, whose picture is null, as happens when a recycled
        // row is reused.
        adapter.onBindViewHolder(holder, 1)
        // The earlier thumbnail must not remain on the reused row.
        assertEquals(null, picture.drawable)
    }

    @Test
    fun job43_bulkDeleteNeedsATickThenRemovesTheTickedPapers() {
        logIn()
        importPaper("卷一")
        importPaper("卷二")
        val (main, tab) = openPaperTab()
        val page = tab.page<PaperFragment>(1)
        // Waits until the list has loaded, shown by "卷二" appearing.
        row(page.viewBinding.recyclerView, "卷二")
        // The tab's delete icon switches the page into selection mode.
        tab.viewBinding.ivDelete.performClick()
        page.viewBinding.stvDelete.performClick()
        // Confirming with nothing ticked gives only the toast below.
        tapInDialog(main, "确定")
        assertEquals("请选中需要删除的试卷", lastToast())
        // Both papers are still on the server.
        assertEquals(2, server.store.newPapers.size)

        // Ticks every paper, so the next confirmed delete removes both.
        page.viewBinding.stvSelectAll.performClick()
        page.viewBinding.stvDelete.performClick()
        tapInDialog(main, "确定")
        waitFor("the papers deleted") { server.store.newPapers.isEmpty() }
        // stvGo2Take becomes visible once the list is empty.
        waitFor("the empty page") { page.viewBinding.stvGo2Take.visibility == View.VISIBLE }
    }

    @Test
    fun job44_previewShowsThePagesAndPlaceAndDeletesThePaper() {
        logIn()
        val id = importPaper("期中数学卷")
        val preview = openPreview(id, "期中数学卷")
        val c = preview.container<PreviewActivityContainer>()
        // The single imported page gives one child.
        waitFor("the page list") { c.content.childCount == 1 }
        // The place is built from the names of subject "1002" and grade "101".
        waitFor("the place") { c.grade.text.toString() == "当前位置：数学/一年级" }
        // A paper without problems has none to show.
        c.function.problem.performClick()
        assertEquals("您没有为该试卷录入错题", lastToast())
        // Its page reopens the saved pages for editing.
        c.content.getChildAt(0).performClick()
        val paper = open(shadowOf(preview).nextStartedActivity, PaperActivity::class.java)
        // "1/1" shows one page, and a non-empty binaryPath shows that the saved page file was
        // fetched.
        waitFor("the saved page") { paper.viewBinding.tvCount.text.toString() == "1/1" && paper.model.papers[0].binaryPath.isNotEmpty() }

        c.function.delete.performClick()
        tapInDialog(preview, "确认删除")
        // The paper is gone from the server before the preview finishes.
        waitFor("the paper deleted") { server.store.newPapers.isEmpty() }
        waitFor("back to the list") { preview.isFinishing }
    }

    @Test
    fun job44_aDeleteThatFailsStopsLoadingAndKeepsThePreview() {
        logIn()
        val preview = openPreview(importPaper("期中数学卷"), "期中数学卷") as PreviewActivity
        val c = preview.container<PreviewActivityContainer>()
        waitFor("the page list") { c.content.childCount == 1 }
        // With the server stopped, the delete request fails.
        server.stop()
        c.function.delete.performClick()
        tapInDialog(preview, "确认删除")
        waitFor("the failed delete") { lastToast() == "网络连接失败，请检查网络" }
        // The loading state must be reset on failure, and the preview must stay open.
        assertEquals(false, preview.getBaseModel()?.loading?.value)
        assertFalse(preview.isFinishing)
    }

    @Test
    fun job45_theExportSheetIsCountedByTheServerAndWordIsForMembers() {
        logIn()
        val id = importPaper("期中数学卷")
        val preview = openPreview(id, "期中数学卷")
        val c = preview.container<PreviewActivityContainer>()
        // The adapter's count is used because the sheet needs the loaded page.
        waitFor("the page list") { c.content.adapter?.itemCount == 1 }
        c.function.export.performClick()
        val sheet = dialog<ExportDialog>(preview)
        // The sheet lists one entry per page, here one.
        assertEquals(1, sheet.requireView().findViewById<RecyclerView>(R.id.content).adapter!!.itemCount)
        // The PDF is drawn by the phone's PdfDocument (the boundary here); Word is for members.
        sheet.requireView().findViewById<View>(R.id.word).performClick()
        // A non-member tapping Word gets HintDialog13 instead of a file.
        dialog<HintDialog13>(preview)
        sheet.dismiss()
        // A dismissed sheet stays among the fragments until the looper runs; gone, the next sheet can only be the server's answer.
        waitFor("the sheet closed") { fragments(preview.supportFragmentManager).none { it is ExportDialog } }

        // Three free uses, counted by the server; the fourth opens the VIP sheet.
        repeat(2) {
            // This loop gives the second and third opens; the one above was the first.
            c.function.export.performClick()
            dialog<ExportDialog>(preview).dismiss()
            idle()
        }
        // Three opens of the sheet give a count of 3 under key "10".
        assertEquals(3, server.store.userByPhone(phone)!!.uses["10"])
        c.function.export.performClick()
        // The fourth tap exceeds the free uses, so PayDialog opens instead of the sheet.
        dialog<PayDialog>(preview)
    }

    // ---- composed papers ----

    @Test
    fun job46_chosenProblemsBecomeAPaperOpenedForPrinting() {
        logIn()
        addProblem("第一题 1+1=?")
        addProblem("第二题 2+3=?")
        loadSubjects()
        val select = Robolectric.buildActivity(PrintSelectActivity::class.java).setup().get()
        // Both new problems must be loaded before anything is ticked.
        waitFor("the problems") { select.model.problem.size == 2 }
        select.viewBinding.button.performClick()
        // With nothing ticked, the button gives only this toast.
        assertEquals("请选择题目", lastToast())

        select.viewBinding.tvSelectAll.performClick()
        select.viewBinding.button.performClick()
        val input = nameDialog(select)
        // The first EditText in the dialog takes the name.
        texts(input).filterIsInstance<EditText>().first().setText("期末复习卷")
        tapInDialog(select, "保存")
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor("the print screen") { shadowOf(select).peekNextStartedActivity() != null }
        val next = shadowOf(select).nextStartedActivity
        assertEquals(PrintActivity::class.java.name, next.component!!.className)
        assertEquals("期末复习卷", next.getStringExtra("name"))
        // The single paper on the server holds both ticked problems.
        assertEquals(2, server.store.papers.single().getAsJsonArray("ids").size())

        // Leaving asks first.
        select.onBackPressed()
        dialog<HintDialog8>(select)
        assertFalse(select.isFinishing)
    }

    @Test
    fun job47_composedPapersAreListedFilteredAndOpenTheirDetail() {
        logIn()
        composePaper("错题卷一")
        val (main, tab) = openPaperTab()
        // Index 0 is the composed-paper list.
        val page = tab.page<ProblemFragment2>(0)
        row(page.viewBinding.recyclerView, "错题卷一").performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PaperDetailActivity::class.java.name, next.component!!.className)
        assertEquals("错题卷一", next.getStringExtra("title"))
        // The default of true makes this check fail unless false was actually put in the intent.
        assertFalse(next.getBooleanExtra("isCorrect", true))

        // Nothing is corrected yet: 已批改 leaves the list empty, 待批改 shows the paper.
        page.viewBinding.state.performClick()
        tapInPopup(main, "已批改")
        // The empty picture shows that the 已批改 filter left no rows.
        waitFor("the filtered list") { page.viewBinding.ivEmpty.visibility == View.VISIBLE }
        page.viewBinding.state.performClick()
        tapInPopup(main, "待批改")
        // The empty list's old row may still be laid out; the list is back only once this answer hides the empty picture.
        waitFor("the unfiltered list") { page.viewBinding.ivEmpty.visibility != View.VISIBLE }
        // Its row is shown again under 待批改.
        row(page.viewBinding.recyclerView, "错题卷一")
    }

    @Test
    fun job48_bulkDeleteNeedsATickThenRemovesTheComposedPapers() {
        logIn()
        composePaper("错题卷一")
        val (main, tab) = openPaperTab()
        val page = tab.page<ProblemFragment2>(0)
        row(page.viewBinding.recyclerView, "错题卷一")
        tab.viewBinding.ivDelete.performClick()
        page.viewBinding.stvDelete.performClick()
        tapInDialog(main, "确定")
        assertEquals("请选中需要删除的错题卷", lastToast())

        // In delete mode a row tap ticks the paper instead of opening it, so the next confirm
        // deletes it.
        row(page.viewBinding.recyclerView, "错题卷一").performClick()
        page.viewBinding.stvDelete.performClick()
        tapInDialog(main, "确定")
        // The composed paper is removed from the server's papers.
        waitFor("the paper deleted") { server.store.papers.isEmpty() }
    }

    /** The intent ProblemFragment2 builds for a tapped paper. */
    private fun openDetail(name: String) = Robolectric.buildActivity(PaperDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PaperDetailActivity::class.java)
            .putExtra("title", name).putExtra("name", "语文").putExtra("isCorrect", false)).setup().get()

    @Test
    fun job49_aComposedPaperIsPrintedAsThePdfTheServerMakes() {
        logIn()
        composePaper("错题卷一")
        val detail = openDetail("错题卷一")
        val c = detail.container<PaperDetailActivityContainer>()
        // Both problems of the composed paper are loaded.
        waitFor("the problems") { c.content.adapter?.itemCount == 2 }
        row(c.content, "第一题 1+1=?")
        // The intent's isCorrect is false, so the button offers correcting.
        assertEquals("批改试卷", c.button.text.toString())
        c.button.performClick()
        val correcting = shadowOf(detail).nextStartedActivity
        assertEquals(CorrectingActivity::class.java.name, correcting.component!!.className)
        assertEquals("错题卷一", correcting.getStringExtra("title"))

        // The print icon opens PrintActivity for the paper.
        c.printIcon.performClick()
        val print = open(shadowOf(detail).nextStartedActivity, PrintActivity::class.java)
        // A loaded URL shows that the page layout has been requested.
        waitFor("the laid-out page") { shadowOf(print.viewBinding.webView).lastLoadedUrl != null }
        // The same URL is downloaded through the API, so its text can be checked for the first
        // problem.
        val page = String(core().let { runBlocking { it.downloadFile(shadowOf(print.viewBinding.webView).lastLoadedUrl).bytes() } })
        assertTrue(page.contains("第一题 1+1=?"))
        print.viewBinding.functionView.print.performClick()
        val pdf = java.io.File(print.cacheDir, "print/错题卷一.pdf")
        // await reports the last toast and the server files if the PDF never appears under
        // cache/print named after the paper.
        await("the document for the print service") { pdf.length() > 0 }
        // A PDF file begins with "%PDF".
        assertTrue(String(pdf.readBytes()).startsWith("%PDF"))
    }

    @Test
    fun job49_rebuildingNeedsATickThenMakesANewPaper() {
        logIn()
        composePaper("错题卷一")
        val detail = openDetail("错题卷一")
        val c = detail.container<PaperDetailActivityContainer>()
        waitFor("the problems") { c.content.adapter?.itemCount == 2 }
        // paperIcon opens the rebuild screen.
        c.paperIcon.performClick()
        val rebuild = open(shadowOf(detail).nextStartedActivity, RestructuringActivity::class.java)
        val r = rebuild.container<RestructuringActivityContainer>()
        waitFor("the problems") { r.content.adapter?.itemCount == 2 }
        r.button.performClick()
        // With nothing ticked, the button gives only this toast.
        assertEquals("请选择题目", lastToast())

        // Ticks both problems.
        r.allSelector.performClick()
        r.button.performClick()
        texts(nameDialog(rebuild)).filterIsInstance<EditText>().first().setText("重组卷")
        tapInDialog(rebuild, "保存")
        waitFor("the print screen") { shadowOf(rebuild).peekNextStartedActivity() != null }
        assertEquals("重组卷", shadowOf(rebuild).nextStartedActivity.getStringExtra("name"))
        // first is used because the original composed paper is still stored beside the new one.
        assertEquals(2, server.store.papers.first { it.get("paperName").asString == "重组卷" }.getAsJsonArray("ids").size())
    }

    @Test
    fun job50_eachQuestionIsMarkedAndTheResultCounted() {
        logIn()
        val ids = composePaper("错题卷一")
        val correcting = Robolectric.buildActivity(CorrectingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CorrectingActivity::class.java).putExtra("title", "错题卷一")).setup().get()
        val c = correcting.container<CorrectingActivityContainer>()
        // Progress reads (current/total); two problems give (1/2).
        waitFor("the first question") { c.progress.text.toString() == "(1/2)" }
        // 上一题 on the first question stays there.
        c.last.performClick()
        assertEquals("(1/2)", c.progress.text.toString())

        // Marking advances to the next question.
        c.correct.performClick()
        waitFor("the second question") { c.progress.text.toString() == "(2/2)" }
        // Marking the last question finishes the screen.
        c.wrong.performClick()
        waitFor("the result") { correcting.isFinishing }
        val marks = server.store.papers.single().getAsJsonObject("marks")
        // A correct answer is stored as 1.
        assertEquals(1, marks.get(ids[0]).asInt)
        // A wrong answer is stored as 2.
        assertEquals(2, marks.get(ids[1]).asInt)

        val result = open(shadowOf(correcting).nextStartedActivity, StatisticsActivity2::class.java)
        val s = result.container<StatisticsActivity2Container>()
        // One correct, one wrong and none waiting, with both problems listed.
        waitFor("the counts") { s.correct.text.toString() == "1" }
        assertEquals("1", s.wrong.text.toString())
        assertEquals("0", s.wait.text.toString())
        assertEquals(2, s.content.adapter!!.itemCount)
        // Back brings the open detail screen forward (it is single in its task), now offering the results.
        result.onBackPressed()
        val back = shadowOf(result).nextStartedActivity
        assertEquals(PaperDetailActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isCorrect", false))
        // The detail screen's manifest launch mode is singleTask, as the comment above states.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, result.packageManager.getActivityInfo(back.component!!, 0).launchMode)
    }

    // ---- print settings and item sizes ----

    @Test
    fun job51_printOptionsAreSavedAndTheVipTemplateIsForMembers() {
        logIn()
        val setting = Robolectric.buildActivity(PrintSettingActivity::class.java).setup().get()
        val c = setting.container<PrintSettingActivityContainer>()
        // The options have loaded once they are listed.
        waitFor("the options") { (c.content.adapter?.itemCount ?: 0) > 0 }
        c.template.vip.performClick()
        // A non-member tapping the VIP template gets HintDialog13.
        dialog<HintDialog13>(setting)

        c.template.normal.performClick()
        // The first load's options (with A3) still show; the reload's answer would replace the selection tapped below.
        waitFor("the options") { setting.getBaseModel().loading.value == false && (c.content.adapter?.itemCount ?: 0) > 0 && findByText(c, "A3") != null }
        // As in tapInPopup, the parent is clicked when it holds the listener.
        findByText(c, "A3")!!.let { (it.parent as View).takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        // One label content option alone is saved without empty neighbours.
        findByText(c, "知识点")!!.let { (it.parent as View).takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        // Saves the chosen options to the server.
        c.sure.performClick()
        waitFor("saved") { lastToast() == "修改打印设置成功" }
        // The server stores the chosen size as an option code under template key "2".
        assertEquals("P0-1", server.store.userByPhone(phone)!!.printSelected["2"]!!.get("paperSize").asString)
        // Only the single ticked label content code is stored.
        assertEquals("P8-2", server.store.userByPhone(phone)!!.printSelected["2"]!!.get("labelContent").asString)
    }

    @Test
    fun job52_itemSizesGoBackToThePrintScreenAndIntoTheWordFile() {
        logIn()
        composePaper("错题卷一")
        val print = Robolectric.buildActivity(PrintActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PrintActivity::class.java).putExtra("name", "错题卷一")).setup().get()
        print.viewBinding.tvSzdtq.performClick()
        // The request is kept so that its result can be delivered back below.
        val forResult = shadowOf(print).nextStartedActivityForResult
        // Cleared so that later waits see only the share sheet.
        shadowOf(print).clearNextStartedActivities()
        val sizes = open(forResult.intent, PaperSettingActivity::class.java)
        val c = sizes.container<PaperSettingActivityContainer>()
        // One item per problem of the paper.
        waitFor("the items") { c.content.childCount == 2 }
        val first = c.content.getChildAt(0) as ItemContentView43
        // Three taps on the first item's zjqy raise its size to 3; the second item stays at 0.
        repeat(3) { first.dtqy.zjqy.performClick() }
        c.button.performClick()
        // The result carries one size per item, in item order.
        assertEquals(arrayListOf(3, 0), shadowOf(sizes).resultIntent.getSerializableExtra("content"))
        // Delivers the sizes back to the print screen, as the system would.
        shadowOf(print).receiveResult(forResult.intent, shadowOf(sizes).resultCode, shadowOf(sizes).resultIntent)

        // Marks the user as a member, so the Word export is not blocked.
        userVip = true
        print.viewBinding.functionView.export.performClick()
        waitFor("the format dialog") { fragments(print.supportFragmentManager).any { it is SelectDialog2 && it.view != null } }
        // The format dialog's container offers the Word choice.
        views(fragments(print.supportFragmentManager).first { it is SelectDialog2 }.requireView()).filterIsInstance<SelectDialog2Container>().first().word.performClick()
        // The Word file is shared through a chooser, and await reports the toast and files on
        // timeout.
        await("the Word file shared") { shadowOf(print).peekNextStartedActivity() != null }
        val xml = wordText(sharedFile(shadowOf(print).nextStartedActivity))
        // The problem text must appear in the document body.
        assertTrue(xml.contains("第一题 1+1=?"))
        // Three blank answer lines follow the first problem.
        assertTrue(xml.contains("第一题 1+1=?</w:t></w:r></w:p>" + "<w:p><w:r><w:t xml:space=\"preserve\"></w:t></w:r></w:p>".repeat(3) + "<w:p><w:r><w:t xml:space=\"preserve\">2."))
    }
}
