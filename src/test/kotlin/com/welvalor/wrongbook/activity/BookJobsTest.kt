/*
 * Drives the wrong-problem book screens against the stub server that ServerTest starts for each
 * test. Every test first logs in, then adds problems, pictures or papers through the app's own
 * Retrofit CoreApi calls. It builds each screen with Robolectric from the intent the previous
 * screen recorded, and sends results back with receiveResult. Views are found by their text and
 * clicked or touched. The test then checks the stub server's store (stored) and the screen's texts
 * and model. waitFor, from ServerTest, runs the main looper until network replies have reached the
 * screen. layOut forces a tall layout so that list rows are bound before they are read or tapped.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.core.text.HtmlCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.api.CoreApi
import com.welvalor.base.request.AddPaperRequest
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.dialog.CountDialog
import com.welvalor.wrongbook.container.LabelActivityContainer
import com.welvalor.wrongbook.container.PrintDeleteActivityContainer
import com.welvalor.wrongbook.container.WrongProblemActivityContainer
import com.welvalor.wrongbook.view.ItemContentView54
import com.welvalor.wrongbook.fragment.ProblemAIFragment
import com.welvalor.wrongbook.container.ProblemActivityContainer
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.fragment.ProblemNormalFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.logIn
import com.welvalor.wrongbook.model.PreviewActivityModel
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 32–41: the wrong-problem book (list, filter, counts, similar, edit, videos, quick look, labels, delete, one paper). */
class BookJobsTest : ServerTest() {
    /**
     * Every test logs in as this phone before adding anything, so the added problems belong to
     * this user.
     */
    private val phone = "13800138000"
    /**
     * Subject id that addProblem uses by default and that openBook opens; problems saved under
     * other ids ("2001", "2003") test what the book leaves out or takes in.
     */
    private val math = "2002"

    /**
     * Reads the first text inside the latest toast's own view. It returns null when there is no
     * toast or its view holds no TextView, and it never falls back to the toast's plain text.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }

    /**
     * Flattens the texts depth-first in child order and does not check visibility, so texts in
     * hidden children are included too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first; returns the first shown TextView whose whole text matches. A matching TextView
     * that is not shown is skipped and the search goes on through the rest of the tree.
     */
    private fun findByText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findByText(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * The decor view, so searches cover the title bar as well as the content.
     */
    private fun Activity.root(): View = window.decorView

    /** Lays the screen out as a tall phone would, so every list row is bound. */
    private fun Activity.layOut(): View = root().apply {
        // Exact 1080×8000 specs on the decor view; at that height the RecyclerView binds every row
        // of a loaded page, so findViewHolderForAdapterPosition returns them and their texts can
        // be read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /** The root views of every window on screen, topmost first (popups and dialogs over the activity). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden class, so its mViews list of root views is read through
        // reflection; that list also holds the activity's own decor view.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        // Reversed because the most recently added window comes last, so popups and dialogs opened
        // after the screen are searched before it.
        return (views as List<View>).reversed()
    }

    /** Taps the view showing the text (or the row holding it): on this screen, else in the topmost popup or dialog showing it. */
    private fun Activity.tap(text: String) {
        // Runs pending main-thread work first, so a popup or dialog posted by the previous step is
        // attached before the search.
        shadowOf(Looper.getMainLooper()).idle()
        // The freshly laid-out screen is searched before any window, so if both show the text, the
        // activity's view is the one tapped.
        var v = (listOf(layOut()) + windows()).firstNotNullOfOrNull { findByText(it, text) }
        assertNotNull("no view showing $text", v)
        // A chip that reads its own touches (BorderTextView11) gets a finger tap; others a click
        // on the nearest view that listens for clicks.
        if (!v!!.hasOnClickListeners() && touch(v)) return
        // Climbs to the nearest ancestor with a click listener; if none has one, the climb stops
        // at the root and the click goes there. The main looper is not idled after the click; the
        // next tap, shown, dialog or waitFor call runs the posted work.
        while (!v!!.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /**
     * Returns false when the view does not take the down event, so tap falls back to a click; when
     * it does, the up follows, making a finished tap.
     */
    private fun touch(v: View): Boolean {
        // Both events hit the view's centre, in the view's own coordinates, because
        // dispatchTouchEvent is called on the view directly.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.width / 2f, v.height / 2f, 0)
        if (!v.dispatchTouchEvent(down)) return false
        // Up is stamped 50 ms after down, a short tap and not a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, v.width / 2f, v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /**
     * Looks only at dialogs shown as DialogFragments of this activity and clicks the matched
     * TextView itself without climbing, so the text must sit on the view that handles the click.
     */
    private fun FragmentActivity.tapInDialog(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val v = supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { it.dialog?.window?.decorView?.let { d -> findByText(d, text) } }
        assertNotNull("no dialog view showing $text", v)
        v!!.performClick()
    }

    /**
     * The first child of android.R.id.content is the screen's container view; the reified cast
     * throws ClassCastException when the screen uses another container type.
     */
    private inline fun <reified T : View> Activity.container(): T =
        (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as T

    /**
     * Idles first so a dialog fragment that was just committed is attached; returns null when none
     * of type T is present.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
    }

    /**
     * Depth-first; returns the first view of the type, including the start view itself.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /**
     * Collects every NumberPicker, hidden ones included; job34 keeps only the shown one.
     */
    private fun pickers(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves a problem through the app's own add call (CoreApi.addProblem); returns its stem id. */
    private fun addProblem(title: String?, subjectId: String = math, knowledge: String? = null, mastery: String? = null, source: String? = null, answer: String? = null): String =
        runBlocking {
            // Goes through the same Retrofit client the app uses, so the request reaches the stub
            // server as the app would send it. The !! calls fail the test when the reply has no
            // data or no stem id.
            RetrofitClient.instance.create(CoreApi::class.java).addProblem(
                AddProblemRequest(sef_ss_content = title, sef_sa_content = answer, sef_ss_show = 2, sef_sc_subject_id = subjectId,
                    sef_sc_knowledge_id = knowledge, sef_sc_abstract_id = mastery, sef_sc_source_id = source)
            ).data!!.errorQuestionStemId!!
        }

    /**
     * The stub server's record of the problem, or null once it is deleted; tests use it to check
     * what reached the server and not just what the screen shows.
     */
    private fun stored(id: String) = server.store.problems[id]

    /** A 40×30 picture put on the server through the app's own upload call; returns its URL. */
    private fun uploadPicture(): String = runBlocking {
        // Encodes a PNG with javax.imageio on the JVM; a new TYPE_INT_RGB image is all black, and
        // the size is 40×30.
        val png = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        // Sent as a multipart part named "file", then the URL from the reply is returned.
        RetrofitClient.instance.create(CoreApi::class.java).uploadPictureProblem(
            MultipartBody.Part.createFormData("file", "stem.png", png.toRequestBody("image/png".toMediaType()))
        ).data!!.url!!
    }

    /** Saves a problem whose stem is n pictures (cleaned and original), as the camera path records it. */
    private fun addPictureProblem(n: Int): String = runBlocking {
        // Uploads n separate pictures and joins their URLs with commas, for example three URLs for
        // n = 3.
        val urls = (1..n).joinToString(",") { uploadPicture() }
        // Widths and heights are comma lists that run parallel to the URLs: for n = 3 they are
        // "40,40,40" and "30,30,30".
        val sizes = (1..n).joinToString(",") { "40" } to (1..n).joinToString(",") { "30" }
        // The same URLs and sizes fill both the cleaned and the original picture fields.
        RetrofitClient.instance.create(CoreApi::class.java).addProblem(
            AddProblemRequest(sef_ss_image_bw_pic = urls, sef_ss_image_bw_width = sizes.first, sef_ss_image_bw_height = sizes.second,
                sef_ss_image_color_pic = urls, sef_ss_image_color_width = sizes.first, sef_ss_image_color_height = sizes.second,
                sef_ss_show = 1, sef_sc_subject_id = math)
        ).data!!.errorQuestionStemId!!
    }

    /** The subject's wrong book as HomeFragment opens it (WrongProblemActivity.start). */
    private fun openBook(): WrongProblemActivity {
        // WrongProblemActivity.start is called from a plain set-up Activity; the intent it records
        // is then used to build the book, so the extras are exactly the ones start puts in.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        WrongProblemActivity.start(home, math, "数学")
        return Robolectric.buildActivity(WrongProblemActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * The first RecyclerView in the tree; !! fails the test when the screen has none.
     */
    private fun Activity.list(): RecyclerView = find(root(), RecyclerView::class.java)!!

    /** The texts of the list rows as the screen shows them. */
    private fun Activity.shown(): List<String> {
        // Idles and lays out again before reading, so rows bound after the latest list change are
        // included.
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
        return texts(list())
    }

    /**
     * Needs the row to be bound; callers call shown() first, and !! fails the test when the
     * position is not laid out.
     */
    private fun Activity.row(index: Int): View = list().findViewHolderForAdapterPosition(index)!!.itemView

    /** The detail screen as a list row opens it (TitleDetailActivity3.start), with its problem page. */
    private fun openDetail(id: String): Pair<TitleDetailActivity3, ProblemNormalFragment> {
        // Same pattern as openBook: the intent that TitleDetailActivity3.start records from a
        // plain activity builds the detail screen.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        TitleDetailActivity3.start(list, id, "数学")
        val detail = Robolectric.buildActivity(TitleDetailActivity3::class.java, shadowOf(list).nextStartedActivity).setup().get()
        var page: ProblemNormalFragment? = null
        // The page fragment is added after the detail loads, so each round lays out again and
        // accepts the fragment only once it is resumed.
        waitFor("the problem page") {
            detail.layOut()
            page = detail.supportFragmentManager.fragments.filterIsInstance<ProblemNormalFragment>().firstOrNull()?.takeIf { it.isResumed }
            page != null
        }
        return detail to page!!
    }

    /**
     * Waits for an exact count, so a list that goes past n keeps waiting until waitFor's timeout
     * fails the test.
     */
    private fun WrongProblemActivity.waitLoaded(n: Int) = waitFor("$n problems listed") { model.problem.size == n }

    @Test
    fun job32_theSubjectsBookListsTheStoredProblemsAndPagesOn() {
        logIn(phone)
        (1..12).forEach { addProblem("第${it}题") }
        addProblem("语文题", subjectId = "2001")
        val book = openBook()
        assertNotNull(findByText(book.root(), "数学错题本"))
        book.waitLoaded(10)
        // Scrolling to the last row of the first page asks for the next one.
        book.shown()
        // All twelve appear in the model once the second page arrives, and the 2001 problem is not
        // among them.
        book.waitLoaded(12)
        // A next page joins model.problem off the main thread before the list is told (problemSuccess), so wait for its rows.
        waitFor("the second page shown") { book.shown().any { it.contains("第1题") } }
        assertTrue(book.shown().any { it.contains("第1题") })
        assertTrue(book.model.problem.none { it.stemTitle == "语文题" })
        // A tap on a row opens its detail.
        book.row(0).performClick()
        // The row click is expected to start the detail with that row's stemId, as read from the
        // model at position 0.
        val next = shadowOf(book).nextStartedActivity
        assertEquals(TitleDetailActivity3::class.java.name, next.component!!.className)
        assertEquals(book.model.problem[0].stemId, next.getStringExtra("stemId"))
    }

    @Test
    fun job32_anEmptyBookShowsTheEmptyView() {
        logIn(phone)
        val book = openBook()
        // Waits for the load to finish without assuming any rows, since an empty book never
        // changes the model's size.
        waitFor("the list load") { book.model.problemSuccess.value == true }
        assertNotNull(findByText(book.root(), "暂无错题"))
        val c = book.container<WrongProblemActivityContainer>()
        // A child added later draws over earlier ones, so a higher index means the empty view
        // covers the list.
        assertTrue("the empty view draws over the list", c.indexOfChild(c.empty) > c.indexOfChild(c.refresh))
    }

    @Test
    fun job33_aMasteryChosenInMoreFiltersNarrowsTheList() {
        logIn(phone)
        // Two problems with different mastery ids. After the filter, only the L1-1 problem is
        // expected, which ties the 略懂 chip to that id.
        val known = addProblem("略懂的题", mastery = "L1-1")
        addProblem("不懂的题", mastery = "L1-0")
        val book = openBook()
        book.waitLoaded(2)
        book.tap("更多筛选")
        // The filter is started for a result, so the intent and its request are taken and the
        // result is fed back with receiveResult further down.
        val request = shadowOf(book).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, request.intent.component!!.className)
        val filter = Robolectric.buildActivity(FilterActivity::class.java, request.intent).setup().get()
        waitFor("the mastery labels") { filter.model.mastery.size > 1 }
        filter.tap("略懂")
        filter.tap("7天内")
        filter.tap("确定")
        assertTrue(filter.isFinishing)
        // The expected startDate is today minus seven days, formatted by the app's getDateFormat
        // with "-" as the separator; it is compared with the result intent's extra.
        val weekAgo = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -7) }
        assertEquals(com.xulin.extension.getDateFormat("-").format(weekAgo.time), shadowOf(filter).resultIntent.getStringExtra("startDate"))
        shadowOf(book).receiveResult(request.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitFor("the filtered list") { book.model.problem.map { it.stemId } == listOf(known) }
        // After the result comes back, the chosen mastery is also expected to show as a chip on
        // the book screen.
        assertNotNull(findByText(book.layOut(), "略懂"))
    }

    @Test
    fun job34_aRightCountChosenInTheDialogIsStoredAndShown() {
        logIn(phone)
        val id = addProblem("计数题")
        val book = openBook()
        book.waitLoaded(1)
        // A fresh problem's right count shows as "对 0" on its row.
        book.tap("对 0")
        val dialog = book.dialog<CountDialog>()!!
        // The user turns the seconds wheel to 3.
        val wheel = pickers(dialog.requireView()).single { it.isShown }
        // NumberPicker does not notify its listener when its value is set in code, so the listener
        // is called directly, as a user's turn of the wheel would call it.
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, wheel.value, 3)
        book.tapInDialog("确定")
        // First the count must be saved on the server, then the row must be redrawn with the new
        // text.
        waitFor("the stored count") { stored(id)?.get("rightNum")?.asInt == 3 }
        waitFor("the shown count") { book.shown().contains("对 3") }
    }

    @Test
    fun job35_similarProblemsAreLockedForANonMember() {
        logIn(phone)
        // Both problems share knowledge id k11, which the test expects to make the similar button
        // show on the row.
        addProblem("相似题", knowledge = "k11")
        addProblem("同知识点", knowledge = "k11")
        val book = openBook()
        book.waitLoaded(2)
        book.shown()
        val holder = book.list().findViewHolderForAdapterPosition(0) as com.welvalor.wrongbook.adapter.ContentAdapter14.ContentHolder
        assertTrue(holder.view.similar.isShown)
        holder.view.similar.performClick()
        // For a user without membership, the similar button is expected to open the pay screen and
        // not the similar problems.
        assertEquals(PayVipActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
        // No similar-problem request reached the server.
        assertTrue(server.store.similarViews.isEmpty())
    }

    @Test
    fun job36_anAnswerEditedOnTheDetailIsSaved() {
        logIn(phone)
        val id = addProblem("原题", answer = "旧答案")
        val (detail, page) = openDetail(id)
        (page.viewBinding.label.answer[1]).performClick()
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(SupplementActivity::class.java.name, request.intent.component!!.className)
        val supplement = Robolectric.buildActivity(SupplementActivity::class.java, request.intent).setup().get()
        supplement.viewBinding.setContent.setText("新答案")
        supplement.viewBinding.stvSave.performClick()
        // The edited answer goes back to the detail as a result and is saved only when the
        // detail's save is clicked.
        shadowOf(detail).receiveResult(request.intent, shadowOf(supplement).resultCode, shadowOf(supplement).resultIntent)
        detail.viewBinding.save.performClick()
        // The stored answer is read as HTML and trimmed before the compare, so markup and
        // surrounding whitespace do not count.
        waitFor("the saved answer") { stored(id)?.get("stemAnswer")?.asString?.let { HtmlCompat.fromHtml(it, 0).toString().trim() } == "新答案" }
        waitFor("the detail closing") { detail.isFinishing }
        // Saving an edited answer leaves the stem title as it was.
        assertEquals("原题", stored(id)!!.get("stemTitle").asString)
    }

    @Test
    fun job36_anAiProblemSavedKeepsItsOriginalPictureHidden() {
        logIn(phone)
        val id = runBlocking {
            RetrofitClient.instance.create(CoreApi::class.java).addProblem(
                AddProblemRequest(sef_ss_content = "识别题", sef_ss_show = 2, sef_ss_is_color_show = 2, sef_sc_subject_id = math,
                    sef_sc_source_id = "7aae732a627340a688a02ce331111111")
            ).data!!.errorQuestionStemId!!
        }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        TitleDetailActivity3.start(list, id, "数学")
        val detail = Robolectric.buildActivity(TitleDetailActivity3::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor("the AI page") { detail.layOut(); detail.supportFragmentManager.fragments.any { it is ProblemAIFragment && it.isResumed } }
        detail.viewBinding.save.performClick()
        waitFor("the save") { detail.isFinishing }
        // Saving from the AI page keeps oldStemIsShow at 2, the value it was added with.
        assertEquals(2, stored(id)!!.get("oldStemIsShow").asInt)
    }

    @Test
    fun job36_theLastStemPictureStaysAndAFourthIsRefused() {
        logIn(phone)
        val (one, onePage) = openDetail(addPictureProblem(1))
        // With a single picture, delete is refused with a toast and no confirmation dialog opens,
        // neither in the activity nor in the page.
        onePage.viewBinding.problem.picture.delete.performClick()
        assertEquals("最少保留一张图片", lastToast())
        assertTrue(one.supportFragmentManager.fragments.none { it is DialogFragment } && onePage.childFragmentManager.fragments.none { it is DialogFragment })

        val (three, threePage) = openDetail(addPictureProblem(3))
        // With three pictures, adding another is refused with a toast and starts no capture
        // screen.
        threePage.viewBinding.problem.capture.performClick()
        assertEquals("原题图片暂时最多只支持三张", lastToast())
        assertNull(shadowOf(three).nextStartedActivity)
    }

    @Test
    fun job37_theVideoIconOpensAStudyVideoSearchForTheStem() {
        logIn(phone)
        val (detail, page) = openDetail(addProblem("勾股定理"))
        page.viewBinding.ivViewVideo.performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(ZSDDetailActivity::class.java.name, next.component!!.className)
        // The video search URL is expected to end with the stem text as its word parameter.
        assertTrue(next.getStringExtra("url")!!.endsWith("word=勾股定理"))
        val video = Robolectric.buildActivity(ZSDDetailActivity::class.java, next).setup().get()
        // The video screen is then built from that intent and shows its 学习 text.
        assertNotNull(findByText(video.root(), "学习"))
    }

    @Test
    fun job37_aProblemWithoutStemTextOpensNoVideoSearch() {
        logIn(phone)
        val (detail, page) = openDetail(addProblem(null))
        // With no stem text there is nothing to search for, so no screen starts.
        page.viewBinding.ivViewVideo.performClick()
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun job38_quickLookShowsTheProblemInABottomSheet() {
        logIn(phone)
        addProblem("快速查看", source = "L0-0-0", answer = "看答案")
        val book = openBook()
        book.waitLoaded(1)
        book.shown()
        val holder = book.list().findViewHolderForAdapterPosition(0) as com.welvalor.wrongbook.adapter.ContentAdapter14.ContentHolder
        // The row's look button opens ProblemDialog2, a bottom sheet, over the book.
        holder.view.look.performClick()
        val dialog = book.dialog<ProblemDialog2>()!!
        // Both the stem and the answer must appear in the sheet, and they arrive after the detail
        // loads.
        waitFor("the problem detail") { texts(dialog.requireView()).let { t -> t.any { it.contains("快速查看") } && t.any { it.contains("看答案") } } }
        // The 去手写 tab stays chosen when the problem is shown again.
        find(dialog.requireView(), ItemContentView54::class.java)!!.write.performClick()
        // LiveData notifies its observers even when the same value is set again, so this redraws
        // the sheet as if the problem were shown once more.
        dialog.model.problem.value = dialog.model.problem.value
        shadowOf(Looper.getMainLooper()).idle()
        // After the write tab is clicked, showOldProblemPicture is expected to stay false through
        // that redraw.
        assertFalse(dialog.model.showOldProblemPicture)
    }

    @Test
    fun job39_tickedProblemsGetTheChosenSourceAndMastery() {
        logIn(phone)
        val a = addProblem("甲")
        val b = addProblem("乙")
        val c = addProblem("丙")
        val book = openBook()
        book.waitLoaded(3)
        book.container<WrongProblemActivityContainer>().labelIcon.performClick()
        val label = Robolectric.buildActivity(LabelActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
        waitFor("the label list") { label.model.problem.size == 3 }
        label.shown()
        // Rows are picked by each problem's index in model.problem, so the test does not depend on
        // the list's order.
        listOf(a, b).forEach { id -> label.row(label.model.problem.indexOfFirst { it.stemId == id }).performClick() }
        label.container<LabelActivityContainer>().button.performClick()
        val request = shadowOf(label).nextStartedActivityForResult
        val update = Robolectric.buildActivity(UpdateLabelActivity::class.java, request.intent).setup().get()
        // The labels load from the server; the test waits for more than one source and at least
        // one mastery before tapping chips.
        waitFor("the labels") { update.model.source.size > 1 && update.model.mastery.isNotEmpty() }
        update.tap("课堂作业")
        update.tap("基本懂")
        update.tap("保存")
        waitFor("the update") { update.isFinishing }
        assertEquals("更新成功", lastToast())
        listOf(a, b).forEach {
            // 课堂作业 and 基本懂 are expected to store source L0-0-0 and mastery L1-2 on each ticked
            // problem.
            assertEquals("L0-0-0", stored(it)!!.get("errorSourceId").asString)
            assertEquals("L1-2", stored(it)!!.get("masterLevelId").asString)
        }
        // The unticked problem keeps no source at all.
        assertNull(stored(c)!!.get("errorSourceId"))
    }

    @Test
    fun job39_nothingTickedOrNoSourceChosenIsStopped() {
        logIn(phone)
        val id = addProblem("甲")
        val book = openBook()
        book.waitLoaded(1)
        book.container<WrongProblemActivityContainer>().labelIcon.performClick()
        val label = Robolectric.buildActivity(LabelActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
        waitFor("the label list") { label.model.problem.size == 1 }
        // With nothing ticked, the button shows a toast and starts no screen.
        label.container<LabelActivityContainer>().button.performClick()
        assertEquals("请选择题目", lastToast())
        assertNull(shadowOf(label).nextStartedActivity)

        label.shown()
        label.row(0).performClick()
        label.container<LabelActivityContainer>().button.performClick()
        val update = Robolectric.buildActivity(UpdateLabelActivity::class.java, shadowOf(label).nextStartedActivityForResult.intent).setup().get()
        waitFor("the labels") { update.model.mastery.isNotEmpty() }
        // Only a mastery is chosen; saving then stops with a toast asking for a source, and the
        // screen stays open.
        update.tap("基本懂")
        update.tap("保存")
        assertEquals("请选择错题来源", lastToast())
        assertFalse(update.isFinishing)
        // The stopped save wrote nothing, so the problem still has no mastery.
        assertNull(stored(id)!!.get("masterLevelId"))
    }

    @Test
    fun job40_bulkDeleteFromTheMoreMenuRemovesTheTickedProblems() {
        logIn(phone)
        val kept = addProblem("留下")
        val gone = addProblem("删除")
        val book = openBook()
        book.waitLoaded(2)
        book.tap("更多")
        // The more menu switches the book into delete mode, where a row click ticks the row.
        book.tap("删除错题")
        book.shown()
        book.row(book.model.problem.indexOfFirst { it.stemId == gone }).performClick()
        // The delete button's text carries the number of ticked rows; one is ticked here, and a
        // confirm dialog follows.
        book.tap("删除（1）")
        book.tapInDialog("确认")
        // Only the ticked problem is gone from the server, and the book reloads to the one that is
        // left.
        waitFor("the deleted problem") { stored(gone) == null }
        assertNotNull(stored(kept))
        waitFor("the toast") { lastToast() == "删除成功" }
        book.waitLoaded(1)
    }

    @Test
    fun job40_theDeleteScreenDeletesOnlyTickedProblemsAndNeedsOne() {
        logIn(phone)
        val kept = addProblem("留下")
        val gone = addProblem("删除")
        val book = openBook()
        book.waitLoaded(2)
        book.container<WrongProblemActivityContainer>().deleteIcon.performClick()
        val delete = Robolectric.buildActivity(PrintDeleteActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
        waitFor("the delete list") { delete.model.problem.size == 2 }
        // With nothing ticked, the delete screen refuses with a toast, as the label screen does.
        delete.container<PrintDeleteActivityContainer>().button.performClick()
        assertEquals("请选择题目", lastToast())

        delete.shown()
        delete.row(delete.model.problem.indexOfFirst { it.stemId == gone }).performClick()
        // On this screen the button deletes straight away, with no confirm dialog tapped.
        delete.container<PrintDeleteActivityContainer>().button.performClick()
        waitFor("the deleted problem") { stored(gone) == null }
        assertNotNull(stored(kept))
        waitFor("the toast") { lastToast() == "删除成功" }
        waitFor("the reloaded list") { delete.model.problem.size == 1 }
        // The reload starts with nothing ticked.
        assertEquals("删除（0）", delete.container<PrintDeleteActivityContainer>().button.text.toString())
        delete.container<PrintDeleteActivityContainer>().button.performClick()
        // After the reload, the button again asks for a problem before deleting.
        assertEquals("请选择题目", lastToast())
    }

    /** A photographed paper saved through the app's own call; its page URL carries the problems recorded from it. */
    private fun addPaper(problemIds: String): String = runBlocking {
        // The page URL is the uploaded picture's URL with ?id= and the problem ids joined by "*",
        // for example "?id=a*b"; an empty string adds no query.
        val page = uploadPicture() + if (problemIds.isEmpty()) "" else "?id=$problemIds"
        // Arguments are positional in AddPaperRequest's order; both picture fields get the same
        // page URL, and the paper is filed under math. The new paper's id is returned.
        RetrofitClient.instance.create(CoreApi::class.java).addPaper(
            AddPaperRequest(null, null, "30", 1, page, "40", "30", "期中卷", page, "40", math, 0)
        ).data!!.id!!
    }

    /** The paper's preview as the paper list opens it, with its pages loaded. */
    private fun openPreview(paperId: String): PreviewActivity {
        // The preview is opened with the paperId and type 0 extras that the paper list puts in.
        val intent = Intent(Robolectric.buildActivity(Activity::class.java).get(), PreviewActivity::class.java)
            .putExtra("paperId", paperId).putExtra("type", 0)
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        // ViewModelProvider with the activity as owner returns the same PreviewActivityModel the
        // screen uses, so its papers show when the pages have loaded.
        waitFor("the paper pages") { ViewModelProvider(preview)[PreviewActivityModel::class.java].papers.isNotEmpty() }
        return preview
    }

    @Test
    fun job41_aPapersProblemsAreListed() {
        logIn(phone)
        val a = addProblem("卷上第一题")
        // The second problem is in another subject, yet it is on the paper, so it is expected in
        // the list; the third is on no paper and is left out.
        val b = addProblem("卷上第二题", subjectId = "2003")
        addProblem("别的题")
        val preview = openPreview(addPaper("$a*$b"))
        preview.tap("错题")
        val next = shadowOf(preview).nextStartedActivity
        assertEquals(ProblemActivity::class.java.name, next.component!!.className)
        val problems = Robolectric.buildActivity(ProblemActivity::class.java, next).setup().get()
        // Each listed problem row has one text starting with 题号:, so counting those texts counts
        // the rows.
        waitFor("the paper's problems") { problems.shown().count { it.startsWith("题号:") } == 2 }
        val shown = problems.shown()
        assertTrue(shown.any { it.contains("卷上第一题") } && shown.any { it.contains("卷上第二题") })
        assertTrue(shown.none { it.contains("别的题") })
        // The four filters stand in a row between the title and the list; the empty view draws over the list.
        val c = problems.container<ProblemActivityContainer>()
        // Each filter must have a width and sit fully below the title and above the refresh
        // layout.
        assertTrue(listOf(c.date, c.mastery, c.source, c.more).all { it.width > 0 && it.top > c.title.bottom && it.bottom < c.refresh.top })
        assertTrue(c.indexOfChild(c.empty) > c.indexOfChild(c.refresh))
    }

    @Test
    fun job41_aPaperWithoutRecordedProblemsSaysSo() {
        logIn(phone)
        val preview = openPreview(addPaper(""))
        preview.tap("错题")
        // A paper whose URL carries no ids shows this toast and starts no problem list.
        assertEquals("您没有为该试卷录入错题", lastToast())
        assertNull(shadowOf(preview).nextStartedActivity)
    }
}
