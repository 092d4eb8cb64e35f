/*
 * Exercises the Home tab of the main screen under Robolectric against the ServerTest server. Each
 * test first puts account data in place through the app's own Retrofit client (logIn, addProblem,
 * addPaper). It then builds MainActivity, finds its single HomeFragment, and waits for the binding
 * to show server data before tapping. Started screens are read from the application's
 * started-activity queue, and each read removes one intent, so drainStarted clears launches made
 * while opening and each assertion sees only what its tap produced. When a test continues on a
 * started screen, it builds that activity by hand from the intent.
 */
package com.welvalor.wrongbook.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.os.Vibrator
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.huawei.hms.ml.scan.HmsScan
import com.welvalor.base.api.HomeApi
import com.welvalor.base.api.LoginApi
import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.mmkv.appVersionCode
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.request.UpdateUser
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.activity.CorrectingActivity
import com.welvalor.wrongbook.activity.LoginActivity
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.activity.PrintSelectActivity
import com.welvalor.wrongbook.activity.StatisticsActivity
import com.welvalor.wrongbook.activity.StatisticsActivity2
import com.welvalor.wrongbook.container.CorrectingActivityContainer
import com.welvalor.wrongbook.container.StatisticsActivity2Container
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.activity.WrongProblemActivity
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.dialog.GradeNormalDialog
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.dialog.InputDialog5
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.model.BaseLoginModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.texts
import com.welvalor.wrongbook.web.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 11–15: the Home tab (dashboard, grade switch, customer service, help, QR scan to correcting). */
class HomeJobsTest : ServerTest() {
    /**
     * One fixed account for every test; the SMS code for it is read back from the test server.
     */
    private val phone = "13800138011"

    /**
     * Matches the whole text exactly, so "2题" does not match a view showing "12题".
     */
    private fun View.shows(text: String) = texts(this).any { it.text.toString() == text }

    /** The row of a list that shows the text. */
    private fun RecyclerView.row(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shows(text) }

    /**
     * Each call removes the intent it returns, so asserting on it also consumes it.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Logs in through the app's LoginApi (with the grade set through the app's profile call), then loads grades and subjects as the login screens do. */
    private fun logIn(gradeId: String = "201") {
        runBlocking {
            val api = RetrofitClient.instance.create(LoginApi::class.java)
            // The SMS request must come first, because the code passed to smsLogin is the one the
            // server recorded for that request.
            suspend fun login() {
                api.getLoginSms(Sms(phone))
                setLogin("sms", api.smsLogin(Login(null, null, phone, server.lastSmsCode(phone), null)).data!!)
            }
            login()
            // An empty gradeId skips the profile call, leaving the account's grade as the server
            // first set it; job12 relies on this to see the grade prompt.
            if (gradeId.isNotEmpty()) {
                api.changeGrade(UpdateUser(userGradeId = gradeId))
                // Logs in a second time so that the login data stored by setLogin is fetched after
                // the grade change, not before it.
                login()
            }
        }
        var loaded = false
        // initGlobal reports completion through its callback, so the flag is what waitFor polls.
        BaseLoginModel(app).initGlobal { loaded = true }
        waitFor("grades and subjects") { loaded }
    }

    /**
     * Returns the new stem id; the !! fail the test when the server answers without data or an id.
     */
    private fun addProblem(subjectId: String, title: String): String = runBlocking {
        RetrofitClient.instance.create(HomeApi::class.java)
            .addProblem(AddProblemRequest(sef_sc_subject_id = subjectId, sef_ss_content = title)).data!!.errorQuestionStemId!!
    }

    private fun addPaper(name: String, ids: List<String>) = runBlocking {
        // Passes the same "2002" that the problems use as their subject id, and the ids as one
        // comma-joined string, for example "a,b".
        RetrofitClient.instance.create(HomeApi::class.java).createPaper(CreatePaper2("2002", name, ids.joinToString(","), "", ""))
    }

    /** As earlier starts of this version leave them: the welcome accepted, review mode off (the server's version is not newer). */
    @Before
    fun startedBefore() {
        // Runs before each test, so every test starts from the same stored flags, whatever an
        // earlier test wrote.
        isFirst = false
        appVersionCode = AppUtils.getAppVersionCode()
        reviewMode = false
    }

    private fun openMain(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() takes the activity through create, start and resume; single() fails unless
        // exactly one HomeFragment is attached.
        return main to main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun drainStarted() {
        // Loops until the queue returns null, so no earlier launch is left to satisfy a later
        // assertion.
        while (nextStarted() != null) Unit
    }

    @Test
    fun job11_dashboardShowsTheStoredDataAndItsTapsOpenTheirScreens() {
        logIn()
        val ids = listOf(addProblem("2002", "1+1=?"), addProblem("2002", "2+3=?"))
        addPaper("数学错题卷1", ids)
        val (main, home) = openMain()
        val b = home.viewBinding
        // Two problems were added under "2002", so the 数学 row is expected to show "2题".
        waitFor("the subjects with their counts") { b.recyclerView.row("数学")?.shows("2题") == true }
        // The paper section starts visible, so its row is what shows the papers' answer.
        waitFor("the counters and papers") { b.statistics.tvAdded.text == "2" && b.paper.visibility == View.VISIBLE && b.paper.content.row("数学") != null && b.statistics.tvCount.text == "14%" }
        // Position 0 of this banner is tapped below, and position 1 in job13.
        waitFor("the banner") { b.indicator.adapter!!.itemCount == 2 }
        waitFor("the notice") { b.announcementDes.text.isNotEmpty() }
        assertEquals("初一", b.subjectTitle.tvGrade.text.toString())
        assertTrue(b.announcementDes.text.contains("欢迎使用错题本"))
        assertTrue(b.paper.shows("数学"))
        // Clears launches made while the main screen opened, so each nextStarted() below belongs
        // to the tap before it.
        drainStarted()

        b.recyclerView.row("数学")!!.performClick()
        nextStarted()!!.let {
            assertEquals(WrongProblemActivity::class.java.name, it.component!!.className)
            assertEquals("2002", it.getStringExtra("subjectId"))
        }
        b.recyclerView.row("添加科目")!!.performClick()
        assertEquals(SubjectManagementActivity::class.java.name, nextStarted()!!.component!!.className)
        b.statistics.root.performClick()
        assertEquals(StatisticsActivity::class.java.name, nextStarted()!!.component!!.className)

        // Jumping without animation followed by idle() lets the pager lay out page 0;
        // findViewHolderForAdapterPosition returns null for a page that has not been laid out.
        b.banner.setCurrentItem(0, false)
        idle()
        // The cast expects the banner's first child to be the RecyclerView that holds its pages.
        val pager = b.banner.getChildAt(0) as RecyclerView
        pager.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        nextStarted()!!.let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("https://www.example.com/", it.getStringExtra("url"))
        }

        // A recent paper opens the 错题卷 tab on that subject's papers.
        b.paper.content.row("数学")!!.performClick()
        idle()
        // Tapping a recent paper switches tabs by showing the paper fragment and hiding Home,
        // which the next two checks read back.
        val papers = main.supportFragmentManager.fragments.filterIsInstance<WrongPaperFragment>().single()
        assertTrue(papers.isVisible)
        assertTrue(home.isHidden)
    }

    /**
     * Searches depth first and includes the view itself; a view that matches is returned without
     * its children being searched, so a match nested inside another match is not found.
     */
    private fun <T : View> View.viewsOf(type: Class<T>): List<T> =
        if (type.isInstance(this)) listOf(type.cast(this)) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).viewsOf(type) } else emptyList()

    /**
     * Reified so callers can write findViewsWithType<RecyclerView>() instead of passing the class.
     */
    private inline fun <reified T : View> View.findViewsWithType(): List<T> = viewsOf(T::class.java)

    @Test
    fun job11_withNoWrongProblemTheSubjectAndPrintTapsShowTheCameraHint() {
        logIn()
        // Keeps the controller so the activity can be paused and resumed later in the test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val b = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().viewBinding
        // No problem has been added yet, so the row is expected to show "0题".
        waitFor("the subjects") { b.recyclerView.row("数学")?.shows("0题") == true }
        drainStarted()
        // The shadow vibrator records the duration of the last vibration, which is read right
        // after the tap.
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        b.recyclerView.row("数学")!!.performClick()
        // With zero problems the tap is expected to vibrate for 30 ms instead of starting a
        // screen, and the print button starts nothing.
        assertEquals(30L, vibrator.milliseconds)
        b.subjectTitle.button.performClick()
        assertNull(nextStarted())

        // Once a problem is stored, printing opens its selection, from the button on the title row
        // and from the tool row's 错题打印, each touched where the panel lays it out.
        addProblem("2002", "1+1=?")
        // Pausing and resuming the activity is what lets Home load the count again; the new count
        // is then awaited.
        controller.pause().resume()
        waitFor("the new count") { b.recyclerView.row("数学")?.shows("1题") == true }
        for (print in listOf(b.subjectTitle.button, b.subjectTitle.tool.ctdy)) {
            b.subjectTitle.fingerOn(print)
            assertEquals(PrintSelectActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }

    /** A finger on the middle of v, passed down from this panel as the window would; it misses a v left unplaced. */
    private fun ViewGroup.fingerOn(v: View) {
        // Both positions are in window coordinates, so their difference places v inside this
        // panel.
        val (from, to) = IntArray(2).also { getLocationInWindow(it) } to IntArray(2).also { v.getLocationInWindow(it) }
        // Example: panel at (0, 300) and a 100×60 view at (40, 320) give x = 40 + 50 = 90 and y =
        // 20 + 30 = 50.
        val x = to[0] - from[0] + v.width / 2f
        val y = to[1] - from[1] + v.height / 2f
        // Both events share the down time t, and the up event comes 50 ms after it.
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A view posts its click on ACTION_UP, so the looper must run before the started intent
        // exists.
        idle()
    }

    @Test
    fun job11_loggedOutTheHomeAsksForLoginBeforeEachAction() {
        // Without logIn, opening Home is expected to start the login screen at once.
        val (_, home) = openMain()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        val b = home.viewBinding
        waitFor("the default subjects") { b.recyclerView.row("语文") != null }
        assertEquals("点击登录", b.subjectTitle.tvGrade.text.toString())
        assertEquals(View.GONE, b.statistics.root.visibility)
        // Each tap must start the login screen again; idle() runs any posted work before the
        // check.
        for (tap in listOf(b.recyclerView.row("语文")!!, b.subjectTitle.tvGrade, b.ivHelp, b.ivScan)) {
            tap.performClick()
            idle()
            assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        }
        // None of these taps may leave a dialog fragment, such as the grade or help dialog,
        // behind.
        assertTrue(home.childFragmentManager.fragments.isEmpty())
    }

    /** Picks a grade in the open dialog: the stage on the left, then the grade on the right. */
    private fun GradeNormalDialog.pick(stage: String, grade: String) {
        val v = requireView()
        waitFor("the stage $stage") { v.findViewsWithType<RecyclerView>().any { it.row(stage) != null } }
        // row() looks only at attached children, so the stage must be laid out on screen to be
        // found and tapped.
        v.findViewsWithType<RecyclerView>().firstNotNullOf { it.row(stage) }.performClick()
        idle()
        // The grade list fills asynchronously after a stage is picked; idle() then lets its
        // RecyclerView lay out the new rows.
        waitFor("the grades of $stage") { childAdapter.data.any { it.des == grade } }
        idle()
        // The grade list is told apart from the stage list by adapter identity, not by position in
        // the view tree.
        val child = v.findViewsWithType<RecyclerView>().first { it.adapter === childAdapter }
        waitFor("the grade $grade") { child.row(grade) != null }
        child.row(grade)!!.performClick()
    }

    private fun HomeFragment.openGrades(): GradeNormalDialog {
        viewBinding.subjectTitle.tvGrade.performClick()
        idle()
        // The dialog fragment is committed after the click, which is why idle() runs first;
        // single() requires exactly one.
        val dialog = childFragmentManager.fragments.filterIsInstance<GradeNormalDialog>().single()
        waitFor("the grade list") { dialog.childAdapter.data.isNotEmpty() }
        return dialog
    }

    @Test
    fun job12_switchingTheGradeAndAddingAnAdultGradeReloadTheSubjects() {
        // An account left without a grade is expected to show the grade prompt on Home.
        logIn(gradeId = "")
        val (_, home) = openMain()
        val b = home.viewBinding
        waitFor("the grade prompt") { b.subjectTitle.tvGrade.text == "请设置年级" }

        home.openGrades().pick("初中", "初二")
        waitFor("the new grade on Home") { b.subjectTitle.tvGrade.text == "初二" }
        waitFor("the subjects of 初二") { b.recyclerView.row("物理") != null }
        // The choice must also reach the server's stored user, not only the label on Home.
        assertEquals("202", server.store.userByPhone(phone)!!.gradeId)

        val dialog = home.openGrades()
        // The custom entry opens an input dialog as a child of the grade dialog.
        dialog.pick("成人", "自定义")
        idle()
        val input = dialog.childFragmentManager.fragments.filterIsInstance<InputDialog5>().single()
        val field = input.requireView().findViewsWithType<android.widget.EditText>().single()
        field.setText("考研")
        input.requireView().findViewsWithType<TextView>().first { it.text.toString() == "确定" }.performClick()
        // The new grade is awaited in the dialog's own list before it is tapped there.
        waitFor("the new adult grade in the list") { dialog.childAdapter.data.any { it.des == "考研" } }
        idle()
        dialog.requireView().findViewsWithType<RecyclerView>().first { it.adapter === dialog.childAdapter }.row("考研")!!.performClick()
        waitFor("the adult grade on Home") { b.subjectTitle.tvGrade.text == "考研" }
        waitFor("the adult subjects") { b.recyclerView.row("综合") != null }
        // Exactly one custom grade with that name may exist, and its server-made id must become
        // the user's grade.
        val added = server.store.customGrades.single { it.get("des").asString == "考研" }
        assertEquals(added.get("id").asString, server.store.userByPhone(phone)!!.gradeId)
    }

    @Test
    fun job13_customerServiceStopsAtWeChatWhichIsNotInstalled() {
        logIn()
        val (_, home) = openMain()
        // The messaging app is not installed under Robolectric, so the tap ends with a toast.
        home.viewBinding.ivContact.performClick()
        assertEquals("请安装最新版本微信", lastToast())
        // Clearing toasts keeps the second check from passing on the first toast.
        ShadowToast.reset()
        // The banner whose url is "customer" takes the same way.
        val b = home.viewBinding
        waitFor("the banner") { b.indicator.adapter!!.itemCount == 2 }
        b.banner.setCurrentItem(1, false)
        idle()
        (b.banner.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("请安装最新版本微信", lastToast())
        // Only a VIEW intent would count as leaving the app; any other started intent is
        // tolerated.
        assertNull(nextStarted()?.takeIf { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun job14_theHelpIconPlaysTheHelpAnimation() {
        logIn()
        val (_, home) = openMain()
        home.viewBinding.ivHelp.performClick()
        idle()
        val help = home.childFragmentManager.fragments.filterIsInstance<HelpDialog>().single()
        // The animation is loaded asynchronously, so the test waits until an ImageView holds a
        // GifDrawable.
        waitFor("the animation") { help.requireView().findViewsWithType<ImageView>().any { it.drawable is GifDrawable } }
        val drawable = help.requireView().findViewsWithType<ImageView>().first { it.drawable is GifDrawable }.drawable as GifDrawable
        // More than one frame shows that the drawable is animated, not a still image.
        assertTrue(drawable.frameCount > 1)
        help.requireView().findViewsWithType<TextView>().first { it.text.toString() == "立即体验" }.performClick()
        idle()
        // The button must dismiss the dialog, removing its fragment.
        assertTrue(home.childFragmentManager.fragments.none { it is HelpDialog })
    }

    private fun scan(main: MainActivity, text: String) {
        // The scan is started for a result, so it is read from the activity's result queue.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.huawei.hms.hmsscankit.action.SCAN", request.intent.action)
        // The same launch also shows in the application queue; reading it here consumes it before
        // later checks.
        assertEquals(request.intent.action, nextStarted()!!.action)
        // Delivers an OK result whose "SCAN_RESULT" extra holds an HmsScan built from the given
        // text.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(text)))
    }

    @Test
    fun job15_aScannedPaperCodeOpensCorrectingAtItsIndex() {
        logIn()
        val ids = listOf(addProblem("2002", "1+1=?"), addProblem("2002", "2+3=?"))
        addPaper("数学错题卷1", ids)
        // Granting the camera before the tap lets the scan start without the explanation dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (main, home) = openMain()
        drainStarted()
        home.viewBinding.ivScan.performClick()
        // The code is the paper name in Base64 without line breaks, a comma, and index 1; index 1
        // is expected to open the second problem, shown as "(2/2)".
        scan(main, Base64.encodeToString("数学错题卷1".toByteArray(), Base64.NO_WRAP) + ",1")
        waitFor("the correcting screen") { shadowOf(app).peekNextStartedActivity() != null }
        val next = nextStarted()!!
        assertEquals(CorrectingActivity::class.java.name, next.component!!.className)
        assertEquals("数学错题卷1", next.getStringExtra("title"))
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent.
        val correcting = Robolectric.buildActivity(CorrectingActivity::class.java, next).setup().get()
        waitFor("the second problem") { correcting.window.decorView.shows("(2/2)") }

        // Marking it right marks the second problem of the paper, and the last one leads to the results.
        (correcting.getContainer() as CorrectingActivityContainer).correct.performClick()
        waitFor("the results") { shadowOf(app).peekNextStartedActivity()?.component?.className == StatisticsActivity2::class.java.name }
        // The server keeps marks per paper, keyed by problem id, so only the second problem's id
        // may be present.
        val marks = server.store.papers.single().getAsJsonObject("marks")
        assertEquals(setOf(ids[1]), marks.keySet())
        // nextStarted() here takes the results intent that was only peeked at while waiting.
        val stats = Robolectric.buildActivity(StatisticsActivity2::class.java, nextStarted()).setup().get()
        val s = stats.getContainer() as StatisticsActivity2Container
        // One problem was marked right and the other left unmarked, giving 1, 1 and 0.
        waitFor("the counts") { s.correct.text == "1" && s.wait.text == "1" && s.wrong.text == "0" }
    }

    @Test
    fun job15_aCodeWithoutCommaIsIgnoredAndARefusedCameraLeadsToSettings() {
        logIn()
        val (main, home) = openMain()
        drainStarted()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        home.viewBinding.ivScan.performClick()
        scan(main, "no comma here")
        // No condition marks something that never happens, so the looper gets ten rounds with 20
        // ms pauses (about 200 ms) before the check.
        repeat(10) { idle(); Thread.sleep(20) }
        assertNull(nextStarted())

        // With the camera denied, the tap must show an explanation first and start no scan.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        home.viewBinding.ivScan.performClick()
        idle()
        val explain = home.childFragmentManager.fragments.filterIsInstance<HintDialog_tc_2btn>().single()
        assertTrue(explain.requireView().shows("相机权限"))
        assertNull(shadowOf(main).nextStartedActivityForResult)
        // Confirming the explanation is what asks for the permission, which the shadow then
        // reports.
        explain.requireView().findViewsWithType<TextView>().first { it.text.toString() == "确定" }.performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Robolectric does not answer permission requests, so the test passes the denial to the
        // activity itself.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("请先获取权限", lastToast())
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted()!!.action)
    }
}
