/*
 * Runs the review and statistics screens against the test server. Each test logs in through the
 * app's LoginApi, seeds problems with HomeApi, then uses Robolectric to build the review tab,
 * session, report, data and statistics screens. Started activities are taken one at a time from
 * the application shadow's queue, so tests drain that queue before the tap whose intent they want.
 * Results that would pass between activities, such as the report's 再来一轮, are handed back by hand
 * with receiveResult. Dialogs are checked by their text through ShadowDialog, and drop-down lists
 * by their RecyclerView rows.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.welvalor.base.api.HomeApi
import com.welvalor.base.api.LoginApi
import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.mmkv.appVersionCode
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.base.request.BookConsolidationAddReviewResultRequest
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.request.UpdateUser
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.MonthFragmentContainer
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.container.YearFragmentContainer
import com.welvalor.wrongbook.fragment.HomeFragment
import com.welvalor.wrongbook.fragment.MonthFragment
import com.welvalor.wrongbook.fragment.ReviewFragment
import com.welvalor.wrongbook.fragment.YearFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.model.BaseLoginModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 53–56: daily and custom review, review results by day, monthly and yearly statistics. */
class ReviewJobsTest : ServerTest() {
    /**
     * logIn sends the SMS login to this number, and server.lastSmsCode reads back the code sent to
     * it.
     */
    private val phone = "13800138053"
    /**
     * A getter, so each use creates a HomeApi proxy from the current Retrofit instance.
     */
    private val api get() = RetrofitClient.instance.create(HomeApi::class.java)

    /**
     * True when any text view under this view has exactly this text.
     */
    private fun View.shows(text: String) = texts(this).any { it.text.toString() == text }

    /**
     * Searches only attached children, so a row scrolled off screen is not found; pick scrolls for
     * that reason.
     */
    private fun RecyclerView.row(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shows(text) }

    /**
     * Pops one intent from the application's started-activity queue. It returns null once the
     * queue is empty, which is what the draining while loops rely on.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The texts of the dialogs on screen. */
    private fun dialogText(): String =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { d -> texts(d.window!!.decorView) }.joinToString("|") { it.text }

    /** Logs in through the app's LoginApi with grade 初一 set by the app's profile call, then loads grades and subjects as the login screens do. */
    private fun logIn() {
        // Logs in twice. The grade change runs in the first session, and the second login stores a
        // login answer taken after that change.
        runBlocking {
            val login = RetrofitClient.instance.create(LoginApi::class.java)
            login.getLoginSms(Sms(phone))
            // The SMS code comes from the server's record of the last code sent to this phone.
            setLogin("sms", login.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
            login.changeGrade(UpdateUser(userGradeId = "201"))
            login.getLoginSms(Sms(phone))
            setLogin("sms", login.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
        }
        var loaded = false
        // initGlobal reports through its callback, so the test polls a flag until the callback has
        // run.
        BaseLoginModel(app).initGlobal { loaded = true }
        waitFor("grades and subjects") { loaded }
    }

    /** A problem as the capture screens save it: with a source (课堂作业) and a mastery level (不懂). */
    private fun addProblem(subjectId: String, title: String): String = runBlocking {
        // Returns the new problem's id; the !! calls fail the test if the server answers without
        // one.
        api.addProblem(AddProblemRequest(sef_sc_subject_id = subjectId, sef_ss_content = title, sef_sc_source_id = "L0-0-0", sef_sc_abstract_id = "L1-0"))
            .data!!.errorQuestionStemId!!
    }

    /** As earlier starts of this version leave them: the welcome accepted, review mode off (the server's version is not newer). */
    @Before
    fun startedBefore() {
        isFirst = false
        appVersionCode = AppUtils.getAppVersionCode()
        reviewMode = false
    }

    /** The review tab as the footer opens it. */
    private fun openReviewTab(): Pair<MainActivity, ReviewFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // recommendClick is the footer button that shows the review tab. The idle lets the
        // fragment transaction commit before the fragment is looked up.
        main.mainContainer.footer.recommendClick.performClick()
        idle()
        // single() fails if the tab fragment was not added or was added twice.
        return main to main.supportFragmentManager.fragments.filterIsInstance<ReviewFragment>().single()
    }

    private fun startedReview(): ActivityController<TodayReviewActivity> {
        // Peeking leaves the intent queued, so the nextStarted() below takes exactly the session
        // intent that was confirmed here.
        waitFor("the review session") { shadowOf(app).peekNextStartedActivity()?.component?.className == TodayReviewActivity::class.java.name }
        return Robolectric.buildActivity(TodayReviewActivity::class.java, nextStarted()).setup()
    }

    @Test
    fun job53_dailyReviewRatesEachProblemRetriesTheWrongOnesAndReports() {
        logIn()
        addProblem("2002", "1+1=?")
        addProblem("2002", "2+3=?")
        val (_, review) = openReviewTab()
        // Both seeded problems are due today, so the count reads 2.
        waitFor("today's count") { review.viewBinding.stvReviewTodayCount.text == "2" }
        review.viewBinding.ivReviewToday.performClick()
        val controller = startedReview()
        val session = controller.get()
        val b = session.viewBinding
        waitFor("the first problem") { b.tvPosition.text == "1" && b.tvTotal.text == "/2" }
        assertEquals("今日复习", b.tvTitle.text.toString())
        // Tapping the card reveals llJtsl; the assertion checks that it is shown before any
        // rating.
        b.layoutClick2ShowDetail.root.performClick()
        assertTrue(b.llJtsl.isShown)
        // The first problem is rated right and the second, below, wrong.
        b.tvSkillYes.performClick()
        waitFor("the second problem") { b.tvPosition.text == "2" }
        b.tvSkillNo.performClick()
        // The wrong one comes back in a reinforcement round.
        waitFor("the reinforcement round") { b.tvTitle.text == "强化训练" && b.tvTotal.text == "/1" }
        // A right answer in the reinforcement round ends the session and starts the report.
        b.tvSkillYes.performClick()
        var found: Intent? = null
        waitFor("the report") {
            // The report is started for a result, so the session's for-result queue is drained
            // until a ReviewReportActivity intent appears.
            found = generateSequence { shadowOf(session).nextStartedActivityForResult }.map { it.intent }
                .firstOrNull { it.component?.className == ReviewReportActivity::class.java.name }
            found != null
        }
        val report = found!!
        // The counts cover the first pass only: one right, one wrong, two in all. The
        // reinforcement retry adds nothing to them.
        assertEquals(1, report.getIntExtra("rightNum", -1))
        assertEquals(1, report.getIntExtra("wrongNum", -1))
        assertEquals(2, report.getIntExtra("totalNum", -1))

        val rounds = server.store.reviewResults
        assertEquals(2, rounds.size)
        // The first stored result scores 50, matching 1 right out of 2.
        assertEquals(50, rounds[0].get("reviewScore").asInt)
        assertEquals(1, rounds[0].get("stemNum").asInt)
        // After the session nothing is left due today.
        assertEquals(0, runBlocking { api.bookConsolidationGetTodayNum() }.data!!.num)

        val shown = Robolectric.buildActivity(ReviewReportActivity::class.java, report).setup().get()
        waitFor("today's results on the report") { shown.viewBinding.recyclerView.adapter!!.itemCount == 1 }
        // 再来一轮 hands OK back and the whole list starts over.
        shown.viewBinding.stvAgain.performClick()
        // The report finishes as soon as 再来一轮 is tapped. Its result is then delivered while the
        // session is paused, and the session resumes afterwards.
        assertTrue(shown.isFinishing)
        controller.pause()
        shadowOf(session).receiveResult(report, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        controller.resume()
        // The new round serves both problems again, not only the one that was missed.
        waitFor("the new round") { b.tvTitle.text == "今日复习" && b.tvPosition.text == "1" && b.tvTotal.text == "/2" }
    }

    @Test
    fun job53_nothingDueShowsTheServersMessageAndLeavingMidSessionAsksFirst() {
        logIn()
        val (_, review) = openReviewTab()
        review.viewBinding.ivReviewToday.performClick()
        // With no problem stored the server refuses, and its message shows in a dialog instead of
        // a session starting.
        waitFor("the server's answer") { dialogText().contains("今日暂无需要复习的错题") }
        // Other started intents are allowed here; only a session start fails the check.
        assertNull(nextStarted()?.takeIf { it.component?.className == TodayReviewActivity::class.java.name })

        addProblem("2002", "1+1=?")
        // Builds the session directly from the server's bean, serialized with Gson into the bean
        // extra as the tab passes it.
        val bean = runBlocking { api.bookConsolidationGetNewToday() }.data!!
        val session = Robolectric.buildActivity(TodayReviewActivity::class.java,
            Intent(app, TodayReviewActivity::class.java).putExtra("isTodayReview", true).putExtra("bean", GsonUtils.toJson(bean))).setup().get()
        waitFor("the problem") { session.viewBinding.tvTotal.text == "/1" }
        // Back during a session does not finish the screen; it shows a confirmation instead.
        session.onBackPressed()
        idle()
        assertTrue(dialogText().contains("复习计划尚未完成，退出后没有成绩\n确定退出吗？"))
        assertFalse(session.isFinishing)
        // Finds the confirmation among the shown dialogs by its opening text, taking the last
        // match, then presses its 确定.
        val ask = ShadowDialog.getShownDialogs().last { d -> d.isShowing && texts(d.window!!.decorView).any { it.text.startsWith("复习计划尚未完成") } }
        texts(ask.window!!.decorView).first { it.text.toString() == "确定" }.performClick()
        assertTrue(session.isFinishing)
        // Leaving early stores no review result.
        assertTrue(server.store.reviewResults.isEmpty())
    }

    /** Opens CustomReviewActivity from the review tab and waits for its three lists. */
    private fun openCustomReview(): CustomReviewActivity {
        val (_, review) = openReviewTab()
        // Drains intents left over from opening the tab, so nextStarted below returns the custom
        // review intent.
        while (nextStarted() != null) Unit
        review.viewBinding.ivCustomReview.performClick()
        val custom = Robolectric.buildActivity(CustomReviewActivity::class.java, nextStarted()).setup().get()
        val b = custom.viewBinding
        waitFor("the subjects, mastery levels and sources") {
            // The three lists load separately, so each adapter's count is checked.
            b.recyclerViewXzkm.adapter!!.itemCount > 1 && b.recyclerViewXzlx.adapter!!.itemCount > 1 && b.recyclerViewCtly.adapter!!.itemCount > 1
        }
        // Lets the rows lay out, so row() can find them by text.
        idle()
        return custom
    }

    @Test
    fun job54_customReviewServesTheChosenSubjectsProblems() {
        logIn()
        addProblem("2002", "1+1=?")
        addProblem("2002", "2+3=?")
        val english = addProblem("2003", "apple")
        val custom = openCustomReview()
        val b = custom.viewBinding
        // Only the problem added under subject 2003 is expected in the session bean.
        b.recyclerViewXzkm.row("英语")!!.performClick()
        // A custom range: both date dialogs confirmed on their first day shown, today.
        b.stvSelectData.performClick()
        pick("自定义")
        b.svCustomBg.performClick()
        for (button in listOf("下一步", "完成")) {
            idle()
            // Takes the last DateDialog that is still added and not being removed, looking it up
            // fresh for each button. The second press therefore lands on whichever dialog is
            // current.
            val dialog = custom.supportFragmentManager.fragments.filterIsInstance<DateDialog>().last { it.isAdded && !it.isRemoving }
            texts(dialog.requireView()).first { it.text.toString() == button }.performClick()
        }
        idle()
        // Confirming both dialogs on the first day shown makes the start and end dates equal.
        assertEquals(b.tvStartData.text, b.tvEndData.text)
        b.stvStartReview.performClick()
        val session = startedReview().get()
        assertEquals("自定义复习", session.viewBinding.tvTitle.text.toString())
        val bean = GsonUtils.fromJson(session.intent.getStringExtra("bean"), BookConsolidationGetNewTodayBean::class.java)
        // The session's bean holds the one problem stored as english and nothing else.
        assertEquals(listOf(english), bean.errorQuestionList!!.map { it.stemId })
        // The default of true makes this check fail if the extra is missing.
        assertFalse(session.intent.getBooleanExtra("isTodayReview", true))
    }

    /**
     * Collects every RecyclerView in the tree depth first, the view itself before its children.
     */
    private fun recyclers(v: View): List<RecyclerView> =
        (if (v is RecyclerView) listOf(v) else emptyList()) + if (v is ViewGroup) (0 until v.childCount).flatMap { recyclers(v.getChildAt(it)) } else emptyList()

    /** Taps an entry of the drop-down list that is showing. */
    private fun pick(text: String) {
        idle()
        // The !! fails the test if no drop-down window has opened.
        val popup = shadowOf(app).latestPopupWindow!!
        waitFor("the list") { recyclers(popup.contentView).any { it.childCount > 0 } }
        val list = recyclers(popup.contentView).first { it.childCount > 0 }
        // The list scrolls on a small screen: bring each entry into view until the wanted one shows.
        for (i in 0 until list.adapter!!.itemCount) {
            if (list.row(text) != null) break
            // scrollToPosition(i) brings row i on screen. The loop stops once the entry shows, and
            // the !! after it fails if the entry never did.
            list.scrollToPosition(i)
            idle()
        }
        list.row(text)!!.performClick()
        idle()
    }

    @Test
    fun job54_aCustomRangeWithoutDatesAsksForThemAndAnEmptyChoiceShowsTheServersMessage() {
        logIn()
        val custom = openCustomReview()
        val b = custom.viewBinding
        b.stvSelectData.performClick()
        pick("自定义")
        // Choosing 自定义 shows the date fields.
        assertEquals(View.VISIBLE, b.groupCustomData.visibility)
        b.stvStartReview.performClick()
        // Without dates the start is refused with a toast, and nothing is started.
        assertEquals("请选择日期", lastToast())
        assertNull(nextStarted())

        // Back to "全部" with no problem stored: the server's refusal shows in a dialog.
        b.stvSelectData.performClick()
        pick("全部")
        b.stvStartReview.performClick()
        waitFor("the server's answer") { dialogText().contains("没有符合条件的错题") }
    }

    @Test
    fun job55_reviewDataListsTheDaysResults() {
        logIn()
        addProblem("2002", "1+1=?")
        runBlocking {
            val bean = api.bookConsolidationGetNewToday().data!!
            // Records a finished daily review for today straight through the API, so the screens
            // have one result to list.
            api.bookConsolidationAddNewReviewResult(BookConsolidationAddReviewResultRequest(bean.reviewId, 100, 1, 0, "30"))
        }
        val (_, review) = openReviewTab()
        waitFor("today's results on the tab") { review.viewBinding.recyclerView1.adapter!!.itemCount == 1 }
        // Drains the queue so the intent taken after the tap is the data screen's.
        while (nextStarted() != null) Unit
        review.viewBinding.tvReviewData.performClick()
        val data = Robolectric.buildActivity(ReviewDataActivity::class.java, nextStarted()).setup().get()
        val b = data.viewBinding
        waitFor("the day's daily review") { b.recyclerViewEverydayLearn.adapter!!.itemCount == 1 }
        // The stored result is a daily review, so the other list stays empty and the empty view
        // hidden.
        assertEquals(0, b.recyclerViewBreakthroughPractice.adapter!!.itemCount)
        assertFalse(b.includeEmpty.root.isShown)
        // An earlier week has nothing.
        b.ivLeftArrow.performClick()
        waitFor("the earlier day") { b.recyclerViewEverydayLearn.adapter!!.itemCount == 0 }
        assertTrue(b.includeEmpty.root.visibility == View.VISIBLE)
    }

    @Test
    fun job56_statisticsCountTheStoredProblemsByMonthAndYear() {
        logIn()
        addProblem("2002", "1+1=?")
        addProblem("2003", "apple")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Home's card counts both problems, one added under 2002 and one under 2003.
        waitFor("the statistics card") { home.viewBinding.statistics.tvAdded.text == "2" }
        // Drains the queue so the next intent is the statistics screen's.
        while (nextStarted() != null) Unit
        home.viewBinding.statistics.root.performClick()
        val stats = Robolectric.buildActivity(StatisticsActivity::class.java, nextStarted()).setup().get()
        val month = stats.supportFragmentManager.fragments.filterIsInstance<MonthFragment>().single()
        // The container is the first child of the month fragment's root view.
        val m = (month.requireView() as ViewGroup).getChildAt(0) as MonthFragmentContainer
        waitFor("this month's counters") { m.add.text == "2" }
        // Keeps the label so the test can check that navigation returns to this month.
        val thisMonth = m.date.text.toString()

        // "Next month" goes no further than the current month.
        m.nextClick.performClick()
        assertEquals(thisMonth, m.date.text.toString())
        m.lastClick.performClick()
        // Last month shows no problems, since both were added during this test.
        waitFor("last month's counters") { m.add.text == "0" }
        m.nextClick.performClick()
        waitFor("this month again") { m.add.text == "2" && m.date.text.toString() == thisMonth }

        // stvYear switches to the year fragment; idle lets that switch commit.
        stats.viewBinding.stvYear.performClick()
        idle()
        val year = stats.supportFragmentManager.fragments.filterIsInstance<YearFragment>().single()
        val y = (year.requireView() as ViewGroup).getChildAt(0) as YearFragmentContainer
        // The year counts the same two problems.
        waitFor("this year's counters") { y.add.text == "2" }
    }
}
