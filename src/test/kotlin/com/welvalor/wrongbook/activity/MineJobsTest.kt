/*
 * Drives the app's Mine tab and the screens it opens against the test server, asserting what the
 * user sees, the toasts, and the state left in `server.store`. Each test logs in or creates the
 * user first, opens a screen, and acts on it through its views or the dialog it shows. It waits
 * for asynchronous work with `waitFor` and then checks both the screen and the server's records.
 * The private helpers locate dialogs and views by type and fail with a message that names what was
 * present. `startedLogin` reads the next launched activity, so each call checks one separate
 * launch.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.welvalor.base.api.CoreApi
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddAdult
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.follow
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logIn
import com.welvalor.wrongbook.mainOnMineTab
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.root
import com.welvalor.wrongbook.tap
import com.welvalor.wrongbook.text
import com.welvalor.wrongbook.touch
import com.welvalor.wrongbook.views
import com.welvalor.wrongbook.web.WebActivity
import com.welvalor.wrongbook.web.WebVideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 57–67: the Mine tab, the profile and its editors, grades, subjects, settings, class circle, help pages. */
class MineJobsTest : ServerTest() {
    /**
     * Every test in the class uses this number for the logged-in user, so `user()` finds that
     * user's server record.
     */
    private val phone = "13800138000"

    /**
     * This is read fresh from the store on each call, so assertions after a `waitFor` see what the
     * server saved by then.
     */
    private fun user() = server.store.userByPhone(phone)!!

    /** A user who chose a grade (初二) before, logged in. */
    private fun logInWithGrade() {
        // The grade and education are set on the server record before login, so the app sees grade
        // 202 from the start; job 60 later reads the hidden subjects under that same key.
        server.store.createUser(phone).apply { gradeId = "202"; educationId = "2" }
        logIn(phone)
    }

    /**
     * This finds the first fragment of type T on the activity's fragment manager. On failure the
     * message lists the fragments present and the last toast, which usually tells why no dialog
     * appeared.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull() ?: throw AssertionError("no ${T::class.simpleName} shows (${supportFragmentManager.fragments}, toast ${lastToast()})")

    /**
     * This walks the whole view tree from the content root and returns the first view of type T,
     * for views the tests reach through their container class rather than by text.
     */
    private inline fun <reified T : View> Activity.find(): T =
        views(root()).filterIsInstance<T>().firstOrNull() ?: throw AssertionError("no ${T::class.simpleName} in ${javaClass.simpleName}")

    /**
     * `nextStartedActivity` removes the intent it returns, so two calls in a row check two
     * separate launches and not the same one twice.
     */
    private fun startedLogin(a: Activity) =
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)

    // ---- 57 ----

    @Test
    fun job57_theMineTabShowsTheProfileOfTheLoggedInUser() {
        logIn(phone)
        val main = mainOnMineTab()
        val no = user().studyNo
        // The card is filled in after the profile request answers, so the test waits for the line
        // that carries the user's number before it checks the other rows.
        waitFor("the user card") { main.root().text("巧学号：$no") != null }
        assertNotNull(main.root().text(user().realName))
        assertNotNull(main.root().text("我的巧学点"))
        // The login row must be absent; this is how the test tells the logged-in layout from the
        // logged-out one.
        assertNull(main.root().text("登录"))
        main.findViewById<View>(com.welvalor.wrongbook.R.id.item_user_logined).performClick()
        assertEquals(PersonalInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun job57_loggedOutTheRowsLeadToLogin() {
        val main = mainOnMineTab()
        // Without a user, the points row is not shown at all.
        assertNull(main.root().text("我的巧学点"))
        main.findViewById<View>(com.welvalor.wrongbook.R.id.stv_login).performClick()
        // The login button and an ordinary row such as the orders row are checked separately; each
        // one must start LoginActivity.
        startedLogin(main)
        tap(main.root(), "我的订单")
        startedLogin(main)
    }

    // ---- 58 ----

    @Test
    fun job58_nameProvinceAndSchoolAreSavedOnTheServer() {
        logIn(phone)
        val info = open<PersonalInfoActivity>()
        tap(info.root(), "姓名")
        // Each editor is opened from the profile row and checked with `user()` on the server, not
        // only with the toast.
        val name = follow<NameActivity>(info)
        views(name.root()).filterIsInstance<EditText>().first().setText("李小明")
        tap(name.root(), "确定")
        // Saving is asynchronous; the editor finishes only after the server has answered.
        waitFor("the name") { name.isFinishing }
        assertEquals("姓名修改成功", lastToast())
        assertEquals("李小明", user().realName)

        tap(info.root(), "就读省份")
        val province = follow<ProvinceActivity>(info)
        waitFor("the provinces") { province.root().text("北京市") != null }
        tap(province.root(), "北京市")
        waitFor("the province") { province.isFinishing }
        assertEquals("北京市", user().province)

        tap(info.root(), "学校")
        val school = follow<SchoolActivity>(info)
        views(school.root()).filterIsInstance<EditText>().first().setText("实验中学")
        tap(school.root(), "确定")
        waitFor("the school") { school.isFinishing }
        assertEquals("修改学校成功", lastToast())
        assertEquals("实验中学", user().school)

        // A newly opened profile shows all three values, so the saved fields are read back and not
        // just kept in the first screen.
        val again = open<PersonalInfoActivity>()
        assertNotNull(again.root().text("李小明"))
        assertNotNull(again.root().text("北京市"))
        assertNotNull(again.root().text("实验中学"))
    }

    @Test
    fun job58_blankNameShortPhoneAndBlankSchoolAreStopped() {
        logIn(phone)
        val name = open<NameActivity>()
        // Two spaces count as no name: the toast appears and the screen stays open.
        views(name.root()).filterIsInstance<EditText>().first().setText("  ")
        tap(name.root(), "确定")
        assertEquals("请输入姓名", lastToast())
        assertFalse(name.isFinishing)

        val phoneScreen = open<PhoneActivity>()
        // Ten digits, one short of an 11-digit number, are refused.
        views(phoneScreen.root()).filterIsInstance<EditText>().first().setText("1380013800")
        tap(phoneScreen.root(), "确定")
        assertEquals("请输入正确的手机号", lastToast())

        val school = open<SchoolActivity>()
        tap(school.root(), "确定")
        assertEquals("请输入学校名称", lastToast())
        // An empty school field leaves the server's school as the empty string.
        assertEquals("", user().school)
    }

    // ---- 59 ----

    private fun gradesLoaded(): Activity {
        // Starting MainActivity is what fills `userGrade` here; the wait ends once it holds at
        // least one grade.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the grades") { userGrade?.contents?.isNotEmpty() == true }
        return main
    }

    @Test
    fun job59_aGradePickedInTheProfileIsSavedAndACustomGradeRenamedAndDeleted() {
        logIn(phone)
        val api = RetrofitClient.instance.create(CoreApi::class.java)
        // Two custom grades are made directly through the API with education "4". The second one's
        // id is kept so its editor can be opened directly for the deletion.
        runBlocking { api.addAdult(AddAdult("4", gradeName = "考研")) }
        val other = runBlocking { api.addAdult(AddAdult("4", gradeName = "专升本")) }.data!!
        gradesLoaded()
        val info = open<PersonalInfoActivity>()
        tap(info.root(), "年级")
        val grade = follow<GradeActivity>(info)
        waitFor("the grades") { grade.root().text("初二") != null }
        // Going back before saving is blocked: a toast asks the user to save, and the screen does
        // not finish.
        grade.onBackPressed()
        assertEquals("请点击保存", lastToast())
        assertFalse(grade.isFinishing)
        touch(grade.root().text("初二")!!)
        tap(grade.root(), "保存")
        // The server stores the grade before it answers; the app keeps it, reloads the subjects, then closes the screen.
        waitFor("the grade") { grade.isFinishing }
        // The choice is checked in two places: on the server record and in the app's local
        // selection.
        assertEquals("202", user().gradeId)
        assertEquals("202", userGradeSelected?.id)

        val grade2 = open<GradeActivity>()
        // The list binds only the rows that are visible, so it is scrolled to bring the custom
        // grades on screen before they are looked up.
        grade2.find<com.welvalor.wrongbook.container.GradeActivityContainer>().content.scrollToPosition(3)
        waitFor("the grades") { grade2.root().text("考研") != null }
        // A 1000 ms touch is a long press, which opens the editor for a custom grade.
        touch(grade2.root().text("考研")!!, 1000)
        val edit = follow<EditActivity3>(grade2)
        edit.find<EditText>().setText("考研二战")
        tap(edit.root(), "保存")
        waitFor("the rename") { lastToast() == "修改成功" }
        assertTrue(server.store.customGrades.any { it.get("des").asString == "考研二战" })
        // Renaming a grade that is not the selected one leaves the selection alone.
        assertEquals("202", userGradeSelected?.id)

        // This editor is opened with the id and name of the grade `other` holds, so the deletion
        // targets the grade that is not selected.
        val edit2 = open<EditActivity3>(Intent(app, EditActivity3::class.java).putExtra("id", other.id).putExtra("name", "专升本"))
        edit3(edit2).delete.performClick()
        // The confirmation dialog is added in a fragment transaction, and `idle()` lets that
        // transaction commit before the dialog is looked up.
        idle()
        tap(edit2.dialog<com.welvalor.wrongbook.dialog.HintDialog12>().requireView(), "确定")
        waitFor("the deletion") { lastToast() == "删除成功" }
        // Only the renamed grade remains, which shows the deletion removed exactly one record.
        assertEquals(listOf("考研二战"), server.store.customGrades.map { it.get("des").asString })
    }

    @Test
    fun job59_noGradeSystemGradesAndTheSelectedGradeAreGuarded() {
        server.store.createUser(phone).newUser = false
        logIn(phone)
        gradesLoaded()
        val grade = open<GradeActivity>()
        waitFor("the grades") { grade.root().text("初二") != null }
        tap(grade.root(), "保存")
        // Saving with no grade touched gives a toast and nothing else.
        assertEquals("请选择年级", lastToast())
        touch(grade.root().text("初二")!!, 1000)
        // A long press on a built-in grade is refused with a toast, and no editor is started.
        assertEquals("系统默认不能修改", lastToast())
        assertNull(shadowOf(grade).nextStartedActivity)

        // The local selection is set to the id the editor is then opened with, so deleting it hits
        // the guard for the selected grade.
        userGradeSelected = com.welvalor.base.bean.Content("G9")
        val edit = open<EditActivity3>(Intent(app, EditActivity3::class.java).putExtra("id", "G9").putExtra("name", "考研"))
        edit3(edit).delete.performClick()
        // The refusal happens before any confirmation dialog appears.
        assertEquals("已选年级不能删除", lastToast())
    }

    private fun edit3(a: Activity) = a.find<com.welvalor.wrongbook.container.EditActivity3Container>()

    // ---- 60 ----

    @Test
    fun job60_aSubjectIsAddedAndTheShownSubjectsAreSaved() {
        logInWithGrade()
        val main = mainOnMineTab()
        tap(main.root(), "科目管理")
        val subjects = follow<SubjectManagementActivity>(main)
        waitFor("the subjects") { subjects.root().text("添加科目") != null }
        touch(subjects.root().text("添加科目")!!)
        // The add button opens an input dialog rather than a new screen; its name field is the
        // dialog's first EditText.
        val input = subjects.dialog<com.welvalor.wrongbook.dialog.InputDialog2>().requireView()
        views(input).filterIsInstance<EditText>().first().setText("物理竞赛")
        tap(input, "保存")
        waitFor("the new subject") { subjects.root().text("物理竞赛") != null }
        assertEquals("科目添加成功", lastToast())
        assertTrue(server.store.customSubjects.any { it.get("des").asString == "物理竞赛" })

        // Touching the new subject before saving toggles it. After the save its id is listed among
        // grade 202's hidden subjects.
        touch(subjects.root().text("物理竞赛")!!)
        tap(subjects.root(), "保存")
        waitFor("the save") { subjects.isFinishing }
        // `first()` is the only custom subject at this point, so this is the id of the one just
        // added.
        val id = server.store.customSubjects.first().get("id").asString
        assertTrue(id in user().hiddenSubjects["202"].orEmpty())
    }

    @Test
    fun job60_systemSubjectsCantBeRenamedAndANameIsNeeded() {
        logInWithGrade()
        val subjects = open<SubjectManagementActivity>()
        waitFor("the subjects") { subjects.root().text("数学") != null }
        // Built-in subjects refuse a long press with a toast instead of opening an editor.
        touch(subjects.root().text("数学")!!, 1000)
        assertEquals("系统科目不能修改", lastToast())

        // The subject editor is opened directly with an empty name, so saving hits the empty-name
        // check without any list.
        val edit = open<EditActivity4>(Intent(app, EditActivity4::class.java).putExtra("subjectId", "x").putExtra("name", ""))
        tap(edit.root(), "保存")
        assertEquals("请输入科目", lastToast())
    }

    // ---- 61 ----

    @Test
    fun job61_personalisedRecommendationIsSwitchedOffInThePermissionSettings() {
        // The splash has stored the server's answer (not under review), so the switches are laid out.
        reviewMode = false
        logIn(phone)
        val setting = open<SettingActivity>()
        tap(setting.root(), "权限设置")
        val qx = follow<QXActivity>(setting)
        // A `ViewModelProvider` on the same activity returns the model the activity already holds,
        // so the test can read the switch state that screen loaded.
        val model = androidx.lifecycle.ViewModelProvider(qx)[com.welvalor.wrongbook.model.QXActivityModel::class.java]
        // The test first waits for the loaded value to be on; the later change to 0 can then only
        // come from the click.
        waitFor("the switch state") { model.personalized.value == true }
        val list = qx.find<com.welvalor.wrongbook.container.QXActivityContainer>().content
        // Only bound rows count. `getChildAdapterPosition` gives -1 for a child that is being
        // removed or is not bound, and such a child could be a stale copy of the row.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<com.welvalor.wrongbook.view.ItemContentView18>()
            .firstOrNull { it.name.text == "个性化推荐" && list.getChildAdapterPosition(it) >= 0 }
        waitFor("the switches") { row() != null }
        row()!!.off.performClick()
        waitFor("the setting") { user().personalized == 0 }
    }

    // ---- 62 ----

    @Test
    fun job62_anInvitationIsAcceptedTheMembersShownAndTheCircleLeft() {
        logIn(phone)
        // The circle belongs to another phone number, so this user joins it only through the
        // invitation below.
        val circle = server.createClassCircle("13900139000", "三年二班圈", "实验小学", "三年级", "二班")
        val classNo = circle.get("classNo").asString
        server.inviteToClass(classNo, phone)
        val main = mainOnMineTab()
        tap(main.root(), "我的班级圈")
        val classes = follow<ClassActivity>(main)
        // The invitation row appears after the class list loads, so the test waits until it is
        // shown before it presses join.
        waitFor("the invitation") { views(classes.root()).any { it is com.welvalor.wrongbook.view.ItemInviteView && it.isShown } }
        views(classes.root()).filterIsInstance<com.welvalor.wrongbook.view.ItemInviteView>().first().join.performClick()
        waitFor("the class") { views(classes.root()).any { it is com.welvalor.wrongbook.view.ItemClassView && it.isShown } }
        views(classes.root()).filterIsInstance<com.welvalor.wrongbook.view.ItemClassView>().first().performClick()
        val members = follow<MemberActivity>(classes)
        waitFor("the members") { members.root().text(user().realName) != null }
        // The member list shows both the joining user and the circle's creator.
        assertNotNull(members.root().text("用户9000"))
        // Leaving asks for confirmation first; the membership is gone only after the dialog's
        // confirm button is pressed.
        views(members.root()).filterIsInstance<com.welvalor.wrongbook.container.MemberActivityContainer>().first().exit.performClick()
        idle()
        tap(members.dialog<com.welvalor.wrongbook.dialog.HintDialog7>().requireView(), "确定")
        waitFor("leaving") { server.store.classMembers.none { it.get("userId").asString == user().id } }
    }

    @Test
    fun job62_aCircleIsJoinedByIdAndAnEmptyIdIsWarned() {
        logIn(phone)
        val classNo = server.createClassCircle("13900139000", "英语角").get("classNo").asString
        val classes = open<ClassActivity>()
        views(classes.root()).filterIsInstance<com.welvalor.wrongbook.container.ClassActivityContainer>().first().add.performClick()
        idle()
        val input = classes.dialog<com.welvalor.wrongbook.dialog.InputDialog>().requireView()
        // An empty id gives a toast before any request is made.
        tap(input, "确认")
        assertEquals("请输入圈ID", lastToast())
        views(input).filterIsInstance<EditText>().first().setText(classNo)
        tap(input, "确认")
        // The server's member list is checked first. Then the test waits for the joined circle's
        // row to appear in the list.
        waitFor("joining") { server.store.classMembers.any { it.get("userId").asString == user().id } }
        waitFor("the class") { views(classes.root()).any { it is com.welvalor.wrongbook.view.ItemClassView && it.isShown } }
    }

    // ---- 63 ----

    @Test
    fun job63_aTutorialOpensItsVideoAndIsCounted() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "新手教程")
        val tutorials = follow<TutorialActivity>(main)
        waitFor("the tutorials") { tutorials.root().text("如何生成错题卷") != null }
        tap(tutorials.root(), "如何生成错题卷")
        val next = shadowOf(tutorials).nextStartedActivity
        // A tutorial opens as a video page, and its url extra must not be empty.
        assertEquals(WebVideoActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.isNotEmpty())
        // The click is also counted on the server, under the tutorial's key.
        waitFor("the watch count") { server.store.tutorialWatch["2"] == 1 }
    }

    // ---- 64 ----

    @Test
    fun job64_contactCopiesTheMailAndDials() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "联系我们")
        val contact = follow<ContactActivity>(main)
        val c = views(contact.root()).filterIsInstance<com.welvalor.wrongbook.container.ContactActivityContainer>().first()
        c.email.performClick()
        assertEquals("已复制到粘贴板", lastToast())
        // The copied text is read back from the system clipboard, not only from the toast.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("support@mail.example", clip.getItemAt(0).text.toString())
        c.cooperate.performClick()
        // The intent may be started through the application or through the activity, so both are
        // checked, and whichever is present is used.
        val dial = shadowOf(app).nextStartedActivity ?: shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
    }

    // ---- 65 ----

    @Test
    fun job65_feedbackIsStoredOnTheServerAndEmptyFeedbackStopped() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "意见反馈")
        val feedback = follow<FeedbackActivity>(main)
        val c = views(feedback.root()).filterIsInstance<com.welvalor.wrongbook.container.FeedbackActivityContainer>().first()
        // An empty feedback is stopped by a toast and leaves the server's list empty.
        c.sure.performClick()
        assertEquals("请输入意见反馈", lastToast())
        assertTrue(server.store.feedback.isEmpty())
        c.content.setText("拍照后裁剪框太小")
        c.contact.setText("qq 12345")
        c.sure.performClick()
        waitFor("the feedback") { feedback.isFinishing }
        assertEquals("意见反馈成功", lastToast())
        // `single()` also asserts that exactly one feedback entry was stored.
        assertEquals("拍照后裁剪框太小", server.store.feedback.single().get("content").asString)
        assertEquals("qq 12345", server.store.feedback.single().get("contact").asString)
    }

    // ---- 66 ----

    @Test
    fun job66_aboutOpensTheAgreementAndReportsTheLog() {
        // No login is needed, so the about screen is also reached while logged out.
        val main = mainOnMineTab()
        tap(main.root(), "关于我们")
        val about = follow<AboutActivity>(main)
        val c = views(about.root()).filterIsInstance<com.welvalor.wrongbook.container.AboutActivityContainer>().first()
        c.privacy.performClick()
        val web = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Any extra of the started intent may carry the address; the test only requires one whose
        // text ends with the agreement page's file name.
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it).toString().endsWith("yhys.html") })
        // The web screen is actually launched, so the intent it received is shown to build.
        open<WebActivity>(web)
        c.log.performClick()
        // The looper's clock is moved ahead four seconds so that delayed work after the click can
        // run before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor("the log report") { lastToast() == "上报日志成功" }
    }

    // ---- 67 ----

    @Test
    fun job67_ratingAndOtherAppsOpenTheStore() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "赏个好评")
        val rate = shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity
        // Rating opens the store page for this app's own package.
        assertEquals("market://details?id=${app.packageName}", rate.dataString)
        tap(main.root(), "公司其它产品")
        val other = follow<GSQTCPActivity>(main)
        // Each button on the other-products screen opens the store page of another package.
        views(other.root()).filterIsInstance<com.welvalor.wrongbook.container.GSQTCPActivityContainer>().first().qxb.performClick()
        val store = shadowOf(app).nextStartedActivity ?: shadowOf(other).nextStartedActivity
        assertEquals("market://details?id=com.welvalor.qxb", store.dataString)
    }
}
