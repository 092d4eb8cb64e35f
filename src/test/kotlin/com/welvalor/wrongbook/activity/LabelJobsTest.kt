/*
 * Drives the problem screen's label sections against the test server: picking a knowledge point
 * through the textbook chooser, adding, choosing and deleting source labels in SourceActivity and
 * the folder tree, adding and renaming a custom tag, and refusing blank names and changes to
 * system folders. Each test logs in, then builds a fresh photographed problem with openDetail.
 * Robolectric records a screen started for a result without opening it, so the test opens that
 * intent itself and hands the child's result code and intent back with receiveResult. Checks cover
 * both the visible text and what the server's store holds: the saved problem's knowledgeId,
 * errorSourceId or subjectId, and the user's labels.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.LoginApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem2
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.initTextbook
import com.welvalor.base.mmkv.labelConfig
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.EditActivity2Container
import com.welvalor.wrongbook.container.PointActivityContainer
import com.welvalor.wrongbook.container.SourceActivity2Container
import com.welvalor.wrongbook.container.SourceActivityContainer
import com.welvalor.wrongbook.dialog.GifLoadingDialog
import com.welvalor.wrongbook.find
import com.welvalor.wrongbook.fragment.ProblemFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.logInWithSubjects
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.next
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.shown
import com.welvalor.wrongbook.tap
import com.welvalor.wrongbook.touch
import com.welvalor.wrongbook.type
import com.welvalor.wrongbook.view.ItemContentView4
import com.welvalor.wrongbook.view.ItemEditView
import com.welvalor.wrongbook.view.MyImageView4
import com.welvalor.wrongbook.views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Jobs 27–28: knowledge points and the user's own labels. */
class LabelJobsTest : ServerTest() {
    /**
     * One account serves every test; user() looks it up by this number, so logIn must run first or
     * the !! there throws.
     */
    private val phone = "13800138000"

    /** Lets time pass, as between a person's taps (some screens drop taps within 0.5 s). */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** A finger on the row: down, held for the time given, up (rows that read gestures, not clicks). */
    private fun View.touch(holdMs: Long) {
        // Both events carry this same down time, which marks them as one gesture; the up time is
        // read again after idling, so the gap equals holdMs of looper time, e.g. 1000 ms for the
        // long hold on 周测 and 10 ms for the tap on 作业.
        val down = SystemClock.uptimeMillis()
        // The coordinates are relative to the view, so 10,10 lands inside any row at least that
        // large; meta state 0 means no modifier keys.
        dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Idling while the finger is still down lets callbacks posted for the held press run
        // before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The extra 100 ms lets work queued by the up event run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Waits for the row, then looks it up again; the match is on the whole des text, so "作业" does
     * not match a row reading "家庭作业".
     */
    private fun Activity.row(text: String): View {
        waitFor("the row '$text'") { shown().filterIsInstance<ItemContentView4>().any { it.des.text.toString() == text } }
        return shown().filterIsInstance<ItemContentView4>().first { it.des.text.toString() == text }
    }

    private fun user() = server.store.userByPhone(phone)!!

    /**
     * Searches every label in the store, not just this user's, by exact content; null means no
     * such label, which the deletion checks rely on.
     */
    private fun userLabel(content: String) = server.store.userLabels.firstOrNull { it.get("content").asString == content }

    /**
     * Without reification the cast is unchecked, so a wrong container type fails only where the
     * result is first used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> Activity.content(): T = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as T

    private fun logIn() {
        logInWithSubjects(phone)
        // Written after logInWithSubjects, so it is in place before any problem screen is opened.
        labelConfig = LabelConfig(arrayListOf(0, 0, 0, 0)) // every label section shown (job 26)
    }

    /** The problem screen as EditActivity opens it for a photographed problem, with the last subject (数学) kept. */
    private fun openDetail(): TitleDetailActivity {
        // A plain white 400×300 JPEG is enough for the photo; nanoTime in the name gives each
        // openDetail call its own file, and the custom-tag test calls it twice.
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val file = File(app.cacheDir, "photo-${System.nanoTime()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Subject 1002 / 数学 is the subject the back-out test expects on the saved problem and the
        // one the folder trees are opened with.
        val problem = Problem2(gradeId = userGradeSelected.id, subjectId = "1002", subject = "数学")
        // The problem side gets one content entry carrying the photo's path, and the answer side
        // gets one empty entry.
        problem.problem.add(Problem2.Content(0, "原图", "", false, true, "", selected = false).apply { addPath(file.path, file.path) })
        problem.answer.add(Problem2.Content())
        val detail = open(TitleDetailActivity::class.java,
            Intent(app, TitleDetailActivity::class.java).putExtra("problem", problem).putExtra("mode", 0))
        // 计算错误 is one of the subject's labels; waiting for it means the label sections have loaded
        // before any tapIn.
        waitFor("the subject's labels") { detail.find("计算错误") != null }
        return detail
    }

    /**
     * The label sections belong to the first fragment's container; the cast throws if that
     * fragment is not a ProblemFragment.
     */
    private val TitleDetailActivity.labels get() = (fragments[0] as ProblemFragment).container.label

    /** Taps the entry of one label row that shows the text (several rows have 添加 or 更多). */
    private fun tapIn(row: View, text: String) {
        // Only visible TextViews count, since hidden rows can carry the same text; this calls the
        // imported one-argument touch, not the private View.touch(holdMs), and falls back to
        // performClick when it returns false.
        views(row).first { it is TextView && it.isShown && it.text.toString() == text }.let { if (!touch(it)) it.performClick() }
        idle()
    }

    @Test
    fun job27_aKnowledgePointIsPickedFromTheChosenTextbook() {
        logIn()
        open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        // The problem screen is opened only after initTextbook is true, so PointActivity is not
        // opened before the editions have loaded.
        waitFor("the textbook editions") { initTextbook }
        val detail = openDetail()
        tapIn(detail.labels.knowledge, "添加")
        // The knowledge row's 添加 starts PointActivity for a result, which Robolectric records
        // without opening.
        val forPoint = shadowOf(detail).nextStartedActivityForResult
        // Kept as a controller, not opened through open, so it can be paused and resumed after
        // TextbookActivity finishes.
        val pointScreen = Robolectric.buildActivity(PointActivity::class.java, forPoint.intent).setup()
        val point = pointScreen.get()
        waitFor("the knowledge points") { point.find("数与代数") != null }

        // switchClick leads to TextbookActivity, which the test follows through next.
        point.content<PointActivityContainer>().switchClick.performClick()
        val textbook = open(TextbookActivity::class.java, next(point, TextbookActivity::class.java))
        waitFor("the editions") { textbook.find("北师大版") != null }
        textbook.tap("北师大版")
        // With an edition chosen, 完成 finishes the chooser; the last test checks that without a
        // choice it stays open.
        textbook.tap("完成")
        assertTrue(textbook.isFinishing)
        // Pausing and resuming PointActivity replays the return from TextbookActivity, after which
        // the chosen edition must show in brackets.
        pointScreen.pause().resume()
        assertNotNull(point.find("（北师大版）"))

        // No GifLoadingDialog left means the reload for the new edition is done, so the branch tap
        // lands on its list.
        waitFor("the edition's knowledge points") { point.supportFragmentManager.fragments.none { it is GifLoadingDialog } }
        // Tapping the branch opens it; tapping the leaf 有理数 picks it and must finish
        // PointActivity.
        point.tap("数与代数")
        waitFor("the open branch") { point.find("有理数") != null }
        point.tap("有理数")
        assertTrue(point.isFinishing)
        // The picked point reaches the problem screen only through this result handed back by the
        // test.
        shadowOf(detail).receiveResult(forPoint.intent, shadowOf(point).resultCode, shadowOf(point).resultIntent)
        waitFor("the picked point") { views(detail.labels.knowledge).any { it is TextView && it.text.toString() == "有理数" } }
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        // The saved problem must carry k11, the id expected for 有理数; single() also fails if the
        // save made no problem or several.
        assertEquals("k11", server.store.problemsOf(user()).single().get("knowledgeId").asString)
    }

    /** Job 28: a source label is added and chosen in SourceActivity, then deleted, though in use, from the folder tree. */
    @Test
    fun job28_sourceLabelsAreAddedChosenAndDeleted() {
        logIn()
        val detail = openDetail()
        // 更多 in the source row starts SourceActivity for a result.
        tapIn(detail.labels.source, "更多")
        val forSource = shadowOf(detail).nextStartedActivityForResult
        val source = open(SourceActivity::class.java, forSource.intent)
        waitFor("the sources") { source.find("家庭作业") != null }
        val list = source.content<SourceActivityContainer>().content
        // Two labels are added: 测验 is deleted later, and 周测 is chosen and then deleted from the
        // folder tree.
        for (name in listOf("周测", "测验")) {
            pause()
            views(list).filterIsInstance<MyImageView4>().first().performClick() // 添加 of the first folder
            idle()
            source.type(name)
            source.tap("保存")
            // Waiting for both the store and the list means the next pass adds only after the
            // screen has refreshed.
            waitFor("the new label") { userLabel(name) != null && source.find(name) != null }
        }
        // A label added with the first folder's 添加 must be stored under L0-0.
        assertEquals("L0-0", userLabel("周测")!!.get("parentId").asString)
        pause()
        source.tap("编辑")
        pause()
        // In edit mode the rows are ItemEditView; deleting the one reading exactly 测验 leaves 周测 in
        // place.
        views(list).filterIsInstance<ItemEditView>().first { it.content.text.toString() == "测验" }.delete.performClick()
        waitFor("the deletion") { userLabel("测验") == null && source.find("测验") == null }
        pause()
        source.tap("完成")
        pause()
        waitFor("the labels") { source.find("周测") != null }
        source.tap("周测")
        source.tap("确认")
        // The chosen label reaches the problem screen only through this result.
        shadowOf(detail).receiveResult(forSource.intent, shadowOf(source).resultCode, shadowOf(source).resultIntent)
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        val label = userLabel("周测")!!
        // The saved problem's errorSourceId must equal the stored label's id, which ties the
        // choice to the save.
        assertEquals(label.get("id").asString, server.store.problemsOf(user()).single().get("errorSourceId").asString)

        // The folder tree, as FilterActivity opens it: a new folder, then the label in use is deleted.
        val tree = open(SourceActivity2::class.java, Intent(app, SourceActivity2::class.java).putExtra("id", "").putExtra("subjectId", "1002"))
        waitFor("the folders") { tree.find("作业") != null }
        tree.content<SourceActivity2Container>().add.performClick()
        idle()
        tree.type("错题集")
        tree.tap("保存")
        waitFor("the new folder") { tree.find("错题集") != null }
        // A folder added at the tree's top is stored under L0, one level above the L0-0 parent of
        // labels added in SourceActivity.
        assertEquals("L0", userLabel("错题集")!!.get("parentId").asString)
        // A 10 ms touch works as a tap on the folder, after which its child 周测 can be found; the
        // 1000 ms hold on 周测 must start EditActivity2.
        tree.row("作业").touch(10)
        tree.row("周测").touch(1000)
        val edit = open(EditActivity2::class.java, next(tree, EditActivity2::class.java))
        edit.content<EditActivity2Container>().delete.performClick()
        idle()
        edit.tap("确定")
        // The saved problem references 周测, so this extra warning must appear; confirming it still
        // deletes the label, as the null lookup below shows.
        waitFor("the in-use warning") { edit.find("该标签已被其他题目使用，\n\n确定删除吗？") != null }
        edit.tap("确定")
        edit.tap("确定")
        waitFor("the deletion") { edit.isFinishing }
        assertEquals("删除标签成功", lastToast())
        assertNull(userLabel("周测"))
    }

    /** Job 28: a custom tag added on one problem shows on the next, where a long press renames it. */
    @Test
    fun job28_aCustomTagIsAddedAndRenamed() {
        logIn()
        val detail = openDetail()
        // 添加 in the custom row asks for the tag's name on the problem screen itself.
        tapIn(detail.labels.custom, "添加")
        detail.type("易错")
        detail.tap("保存")
        waitFor("the new tag") { userLabel("易错") != null && detail.find("易错") != null }

        // The next problem's labels come from the server, with the user's own tag.
        val nextDetail = openDetail()
        // isShown is required too, so a tag inside a hidden section does not count.
        waitFor("the user's tag") { nextDetail.labels.custom.isShown && views(nextDetail.labels.custom).any { it is TextView && it.text.toString() == "易错" } }
        // Holding the tag for 600 ms must start EditActivity2 for a result, as the next assert
        // checks.
        views(nextDetail.labels.custom).first { it is TextView && it.text.toString() == "易错" }.touch(600)
        val forEdit = shadowOf(nextDetail).nextStartedActivityForResult
        assertEquals(EditActivity2::class.java.name, forEdit.intent.component!!.className)
        val edit = open(EditActivity2::class.java, forEdit.intent)
        edit.type("常错")
        edit.tap("保存")
        waitFor("the rename") { edit.isFinishing }
        assertEquals("自定义标签修改成功", lastToast())
        // The rename is checked in the store, not only by the toast.
        assertEquals("常错", userLabel("常错")!!.get("content").asString)
        // Only after this result does the open problem screen show the new name.
        shadowOf(nextDetail).receiveResult(forEdit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor("the renamed tag") { nextDetail.find("常错") != null }
    }

    /** Coming back from subject management without a choice keeps the problem's subject. */
    @Test
    fun job27_backingOutOfSubjectManagementKeepsTheSubject() {
        logIn()
        val detail = openDetail()
        tapIn(detail.labels.subject, "更多")
        // A cancelled result with no intent is what the screen gets when the user backs out; the
        // save must then keep subject 1002 from openDetail.
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        assertEquals("1002", server.store.problemsOf(user()).single().get("subjectId").asString)
    }

    @Test
    fun job27_28_mistakesKeepTheScreenOpenAndSystemItemsUnchanged() {
        logIn()
        // No textbook chosen: confirming keeps the screen open.
        val textbook = open(TextbookActivity::class.java, Intent(app, TextbookActivity::class.java))
        // No edition has been chosen in this test, so 完成 must leave the chooser open.
        textbook.tap("完成")
        assertFalse(textbook.isFinishing)

        // An empty name is refused, in the folder tree's dialog and in the editor.
        val tree = open(SourceActivity2::class.java, Intent(app, SourceActivity2::class.java).putExtra("subjectId", "1002"))
        waitFor("the folders") { tree.find("作业") != null }
        tree.content<SourceActivity2Container>().add.performClick()
        idle()
        // The name is two spaces, and the assert requires it to be refused like an empty one.
        tree.type("  ")
        tree.tap("保存")
        assertEquals("请输入目录名称", lastToast())
        tree.tap("取消")
        // After cancelling, the store must hold no user labels at all.
        assertTrue(server.store.userLabels.isEmpty())
        // Opened straight onto label U1 with nothing typed, so 保存 must be refused and the screen
        // stay open.
        val edit = open(EditActivity2::class.java, Intent(app, EditActivity2::class.java).putExtra("title", "标签").putExtra("id", "U1"))
        edit.tap("保存")
        assertEquals("请输入标签", lastToast())
        assertFalse(edit.isFinishing)

        // A system folder can't be changed.
        tree.row("作业").touch(1000)
        assertEquals("系统目录不能修改", lastToast())
        assertNull(shadowOf(tree).nextStartedActivity)
    }
}
