/*
 * Drives the app's capture flows end to end under Robolectric against the server that ServerTest
 * provides. Each test logs in with subjects, opens an activity, and follows each screen to the
 * next by taking the intent it started (next) and opening it (open). Screens started for a result
 * are opened from that intent, and their result code and intent are handed back with
 * receiveResult. The helpers build the usual entry points: the camera as MainActivity opens it,
 * the problem screen for one photo, and three framed problems for review. Outcomes are checked on
 * the server's store, toasts, dialogs in the fragment manager and mmkv settings, and waitFor holds
 * a step until its condition is true.
 */
package com.welvalor.wrongbook.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Problem2
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.mmkv.userVip
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.dialog.HintDialog2
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.dialog.SaveDialog
import com.welvalor.wrongbook.dialog.SpaceDialog
import com.welvalor.wrongbook.find
import com.welvalor.wrongbook.fragment.ProblemFragment
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logInWithSubjects
import com.welvalor.wrongbook.next
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.photo
import com.welvalor.wrongbook.service.PaperService
import com.welvalor.wrongbook.shown
import com.welvalor.wrongbook.tap
import com.welvalor.wrongbook.touch
import com.welvalor.wrongbook.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 16–31: capture and add wrong problems. */
class CaptureJobsTest : ServerTest() {
    /**
     * The account every test logs in with; user() looks it up again so that assertions on saved
     * data only count this user's records.
     */
    private val phone = "13800138000"

    /**
     * The !! fails the test at once if logInWithSubjects left no account for the phone.
     */
    private fun user() = server.store.userByPhone(phone)!!

    /** The camera as MainActivity opens it for a logged-in user with a subject. */
    private fun openCamera(mode: Int): CameraActivity {
        // Granted before MainActivity opens, so the permission check has nothing to ask for and
        // goes on to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.checkCameraPermissionsAndOpen(mode)
        val intent = next(main, CameraActivity::class.java)
        // The -1 default makes a missing "mode" extra fail here rather than pass as mode 0.
        assertEquals(mode, intent.getIntExtra("mode", -1))
        return open(CameraActivity::class.java, intent)
    }

    /** The camera gives no frames here: the picture comes back the way CameraX's saved-image callback hands it on. */
    private fun CameraActivity.shoot(file: File) {
        // getDeclaredMethod with isAccessible set lets the test call gotoLookPage whatever its
        // visibility, passing the file path and 0f as its String and Float arguments.
        CameraActivity::class.java.getDeclaredMethod("gotoLookPage", String::class.java, Float::class.java)
            .apply { isAccessible = true }.invoke(this, file.absolutePath, 0f)
    }

    /** The problem screen as EditActivity opens it for a recognised photo. */
    private fun openDetail(): TitleDetailActivity {
        // The same photo path serves both arguments of addPath and is the only stem content; the
        // answer starts as one empty Content.
        val path = photo().absolutePath
        val problem = Problem2(gradeId = userGradeSelected.id)
        problem.problem.add(Problem2.Content(0, "原图", "", false, true, "", selected = false).apply { addPath(path, path) })
        problem.answer.add(Problem2.Content())
        // Mode 0 is the mode job16 checks when the camera is opened from the footer.
        val detail = open(TitleDetailActivity::class.java,
            Intent(app, TitleDetailActivity::class.java).putExtra("problem", problem).putExtra("mode", 0))
        // The subjects show from the phone's own list at once; the labels come with the page's label answer.
        waitFor("the labels") { detail.find("数学") != null && (detail.fragments[0] as ProblemFragment).model.customSuccess.value == true }
        // Returned only after the subjects and the labels are both loaded, so callers can tap
        // subject or label names straight away.
        return detail
    }

    @Test
    fun job16_aPhotographedProblemIsLabelledAndSavedOnTheServer() {
        logInWithSubjects(phone)
        server.startSideServices()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        // The footer's camera button is expected to start CameraActivity in mode 0, as the next
        // lines check.
        main.mainContainer.footer.camera.performClick()
        val cameraIntent = next(main, CameraActivity::class.java)
        assertEquals(0, cameraIntent.getIntExtra("mode", -1))
        val camera = open(CameraActivity::class.java, cameraIntent)
        camera.shoot(photo())
        val look = open(LookActivity::class.java, next(camera, LookActivity::class.java))
        // One right rotation before confirming, so the photo passes through the rotate path on its
        // way to EditActivity.
        look.viewBinding.tvRotateRight.performClick()
        look.viewBinding.stvSure.performClick()
        val edit = open(EditActivity::class.java, next(look, EditActivity::class.java))
        edit.viewBinding.sure.performClick()
        val detail = open(TitleDetailActivity::class.java, next(edit, TitleDetailActivity::class.java))
        waitFor("the labels") { detail.find("数学") != null }
        detail.tap("数学")
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        // single() fails if the save stored no problem or more than one.
        val saved = server.store.problemsOf(user()).single()
        // "1002" is the subject id the record carries after 数学 was tapped; openReview pairs the
        // same id with that name.
        assertEquals("1002", saved.get("subjectId").asString)
        assertTrue(saved.get("stemImgPath").asString.isNotEmpty())
        assertTrue(saved.get("stemOldImgPath").asString.isNotEmpty())
    }

    @Test
    fun job16_withoutASubjectTheCameraAsksForOne() {
        logInWithSubjects(phone)
        // Every subject stays in the list but loses isSelected, so the user has subjects and none
        // chosen.
        userSubject = Subject(ArrayList(userSubject.contents.onEach { it.isSelected = false }))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.checkCameraPermissionsAndOpen(0)
        idle()
        // With no subject chosen, tapping "点击添加" must lead to SubjectManagementActivity instead of
        // the camera.
        main.tap("点击添加")
        assertEquals(SubjectManagementActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun job17_aPictureFromTheAlbumGoesOnToTheCheck() {
        logInWithSubjects(phone)
        val camera = openCamera(0)
        camera.container.album.performClick()
        idle()
        // The first album tap without storage permission shows a dialog mentioning "存储权限" instead
        // of opening the album.
        assertTrue(camera.find("存储权限") != null)
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the album drops taps within 0.6 s of start
        camera.container.album.performClick()
        idle()
        // With the permission granted, the album tap starts the picture selector's own activity.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", shadowOf(camera).nextStartedActivity.component!!.className)
        // The album answers its listener with the picked picture, as the phone's gallery would.
        val picked = photo()
        // The picked file goes back through the selector's shared result listener, and realPath is
        // set so the path handed on can be compared with the file's absolute path.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(app, picked.absolutePath).apply { realPath = picked.absolutePath }))
        val look = next(camera, LookActivity::class.java)
        assertEquals(picked.absolutePath, look.getStringExtra("path"))
        // The camera finishes once it has passed the picture on to LookActivity.
        assertTrue(camera.isFinishing)
    }

    @Test
    fun job17_aPaperHoldsAtMostThirtyPictures() {
        logInWithSubjects(phone)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Mode 5 with count 30 opens the camera already at the limit, so one more shot is refused
        // with a toast and the counter stays at 30.
        val camera = open(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("mode", 5).putExtra("count", 30))
        camera.shoot(photo())
        assertEquals("试卷最多导入30张图片", lastToast())
        assertEquals("30", camera.container.paperCount.text.toString())
    }

    @Test
    fun job18_hdCaptureStaysLockedForANonMember() {
        logInWithSubjects(phone)
        val camera = openCamera(0)
        // A non-member's tap leaves HD off and opens PayDialog.
        camera.container.quality.performClick()
        idle()
        assertFalse(camera.container.quality.isSelected)
        assertTrue((camera as FragmentActivity).supportFragmentManager.fragments.any { it is PayDialog })

        userVip = true // a member (set by the test; nothing here grants it)
        val vipCamera = open(CameraActivity::class.java, Intent(app, CameraActivity::class.java))
        // For a member the quality button starts selected, and one tap turns it off.
        assertTrue(vipCamera.container.quality.isSelected)
        vipCamera.container.quality.performClick()
        assertFalse(vipCamera.container.quality.isSelected)
    }

    /** Jobs 19 and 21: two pages photographed, straightened and cleaned, then saved as a named paper. */
    @Test
    fun job19_21_aPhotographedPaperIsCleanedSavedAndPreviewed() {
        logInWithSubjects(phone)
        server.startSideServices()
        // Mode 5 counts each shot into paperCount instead of moving on to LookActivity.
        val camera = openCamera(5)
        camera.shoot(photo())
        camera.shoot(photo())
        assertEquals("2", camera.container.paperCount.text.toString())
        // In this mode the album button starts RedressActivity for a result, carrying the two shot
        // pages.
        camera.container.album.performClick()
        val forRedress = shadowOf(camera).nextStartedActivityForResult
        val redress = open(RedressActivity::class.java, forRedress.intent)
        // The cleaning services run as the phone would run them.
        repeat(2) {
            // One service start is expected per page, so the loop runs twice for two shots; each
            // started intent is run through a PaperService built by Robolectric.
            waitFor("a cleaning service") { shadowOf(app).peekNextStartedService() != null }
            val service = shadowOf(app).nextStartedService
            Robolectric.buildService(PaperService::class.java, service).create().startCommand(0, 1)
        }
        redress.tap("下一步")
        // RedressActivity finishes once the cleaned pages are ready, and its result is then handed
        // back to the camera.
        waitFor("the cleaned pages") { redress.isFinishing }
        shadowOf(camera).receiveResult(forRedress.intent, shadowOf(redress).resultCode, shadowOf(redress).resultIntent)
        val paperIntent = next(camera, PaperActivity::class.java)
        val pages = paperIntent.getParcelableArrayListExtra<Paper5>("papers")!!
        assertEquals(2, pages.size)
        // Every page must come back with a colorPath that points to a file on disk.
        assertTrue(pages.all { it.colorPath.isNotEmpty() && File(it.colorPath).exists() })

        val paper = open(PaperActivity::class.java, paperIntent)
        paper.viewBinding.function.save.performClick()
        // Saving first shows SaveDialog, whose subject list loads separately, so both are waited
        // for before the name is typed.
        waitFor("the name dialog") { paper.supportFragmentManager.fragments.any { it is SaveDialog } }
        waitFor("the subjects") { paper.find("语文") != null }
        paper.type("期中卷")
        paper.tap("直接保存")
        next(paper, PreviewActivity::class.java)
        // Filtered by userId, and single() fails unless exactly one paper was stored for this
        // user.
        val saved = server.store.newPapers.values.single { it.get("userId").asString == user().id }
        assertEquals("期中卷", saved.get("paperName").asString)
        // paperPath holds one comma-separated entry per page, so two pages give two parts.
        assertEquals(2, saved.get("paperPath").asString.split(',').size)
    }

    @Test
    fun job25_theChosenLabelsGoWithTheProblem() {
        logInWithSubjects(phone)
        com.welvalor.base.mmkv.labelConfig = LabelConfig(arrayListOf(0, 0, 0, 0)) // every section shown (job 26)
        val detail = openDetail()
        val model = (detail.fragments[0] as ProblemFragment).model
        // The first row is kept by reference so the wait below can tell when the subject's answer
        // has replaced it.
        val shown = model.reason.first()
        detail.tap("数学")
        // The page's first labels already show these names: wait for the subject's own answer, which rebuilds the rows.
        waitFor("the subject's labels") { model.reason.first() !== shown && detail.find("计算错误") != null }
        detail.tap("家庭作业")
        detail.tap("略懂")
        detail.tap("计算错误")
        detail.tap("填空题")
        detail.activityContainer.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        val saved = server.store.problemsOf(user()).single()
        // Label ids are read from the server's dictionaries for subject "1002", the same source
        // the app's labels come from.
        val labels = stubserver.Dictionaries.labelsFor(server.store, user(), "1002")
        fun id(name: String) = labels.first { it.get("content").asString == name }.get("id").asString
        // Each tapped name must land in its own field: source, mastery level, reason and type.
        assertEquals(id("家庭作业"), saved.get("errorSourceId").asString)
        assertEquals(id("略懂"), saved.get("masterLevelId").asString)
        assertEquals(id("计算错误"), saved.get("errorReasonId").asString)
        assertEquals(id("填空题"), saved.get("errorTypeId").asString)
    }

    @Test
    fun job25_systemLabelsCannotBeEdited() {
        logInWithSubjects(phone)
        com.welvalor.base.mmkv.labelConfig = LabelConfig(arrayListOf(0, 0, 0, 0))
        val detail = openDetail()
        // A 600 ms touch on a system label gives a toast and opens no editor.
        touch(detail.find("粗心大意")!!, 600)
        assertEquals("系统标签不能修改", lastToast())
        assertNull(shadowOf(detail).nextStartedActivityForResult)
    }

    /** Opens ConfigActivity from the label card, keeps only 错误原因 and 题型, saves, and hands the result back. */
    private fun keepReasonAndTopicType(detail: TitleDetailActivity) {
        (detail.fragments[0] as ProblemFragment).container.label.config.performClick()
        // The config button starts ConfigActivity for a result, so the result can be passed back
        // below.
        val forConfig = shadowOf(detail).nextStartedActivityForResult
        val config = open(ConfigActivity::class.java, forConfig.intent)
        // Tapping 错误原因 and 题型 changes which sections are kept before 保存 stores the choice.
        config.tap("错误原因")
        config.tap("题型")
        config.tap("保存")
        shadowOf(detail).receiveResult(forConfig.intent, shadowOf(config).resultCode, shadowOf(config).resultIntent)
    }

    @Test
    fun job26_onlyTheChosenLabelSectionsAppear() {
        logInWithSubjects(phone)
        // As the splash leaves it when the server's version is not under review: all four sections are offered.
        com.welvalor.base.mmkv.reviewMode = false
        val detail = openDetail()
        val label = (detail.fragments[0] as ProblemFragment).container.label
        // Before the change the reason section is hidden.
        assertEquals(View.GONE, label.reason.visibility)
        keepReasonAndTopicType(detail)
        assertEquals(View.VISIBLE, label.reason.visibility)
        assertEquals(View.VISIBLE, label.topicType.visibility)
        assertEquals(View.GONE, label.custom.visibility)
        // The stored values are View visibility constants, 0 for VISIBLE and 8 for GONE: two
        // sections kept and two hidden.
        assertEquals(listOf(8, 0, 0, 8), com.welvalor.base.mmkv.labelConfig.contents.toList())
    }

    @Test
    fun job26_inReviewModeEachSectionKeepsItsOwnSlot() {
        logInWithSubjects(phone)
        // reviewMode as a new install leaves it: the knowledge section is not offered.
        val detail = openDetail()
        val label = (detail.fragments[0] as ProblemFragment).container.label
        keepReasonAndTopicType(detail)
        // The first slot is skipped because review mode does not offer the knowledge section; the
        // other three keep their own positions.
        assertEquals(listOf(0, 0, 8), com.welvalor.base.mmkv.labelConfig.contents.drop(1))
        assertEquals(View.VISIBLE, label.topicType.visibility)
        assertEquals(View.GONE, label.custom.visibility)
    }

    @Test
    fun job31_todaysCountShowsAndKeepAddingOpensTheCamera() {
        logInWithSubjects(phone)
        val detail = openDetail()
        detail.tap("数学")
        detail.activityContainer.save.performClick()
        val success = open(InputTopicSuccessActivity::class.java, next(detail, InputTopicSuccessActivity::class.java))
        // Today's count reads "1" once the single saved problem is counted.
        waitFor("today's count") { success.viewBinding.tvTopicCount.text.toString() == "1" }
        success.viewBinding.sure.performClick()
        idle()
        // The first tap of the day asks about calendar reminders; the next one goes on.
        assertTrue(success.supportFragmentManager.fragments.any { it is HintDialog2 })
        success.viewBinding.sure.performClick()
        // The second tap goes on to the camera.
        next(success, CameraActivity::class.java)
    }

    @Test
    fun job31_aFreeUserWithFiftyProblemsIsOfferedMembership() {
        logInWithSubjects(phone)
        // Fifty records for this user are put straight into the store, so the count reaches 50
        // without going through the app.
        repeat(50) {
            server.store.problems["p$it"] = JsonObject().apply { addProperty("userId", user().id); addProperty("created", 0L) }
        }
        // Opened directly with no extras, as a screen reached after a save.
        val success = open(InputTopicSuccessActivity::class.java, Intent(app, InputTopicSuccessActivity::class.java))
        // The first tap only shows the reminder dialog, as in the test above; the second tap
        // reaches the membership check.
        success.viewBinding.sure.performClick()
        idle()
        success.viewBinding.sure.performClick()
        waitFor("the membership offer") { success.supportFragmentManager.fragments.any { it is SpaceDialog } }
        // With SpaceDialog offered, no screen is started.
        assertNull(shadowOf(success).nextStartedActivity)
    }
    @Test
    fun job22_aProblemFramedOnAPaperPageIsSaved() {
        logInWithSubjects(phone)
        val page = photo().absolutePath
        // A single page whose local, colour and binary paths are all the same photo.
        val border = open(BorderActivity::class.java, Intent(app, BorderActivity::class.java)
            .putExtra("papers", arrayListOf(Paper5(localPath = page, colorPath = page, binaryPath = page))))
        // BorderActivity starts AddActivity for a result as soon as it opens, before any tap.
        val forAdd = shadowOf(border).nextStartedActivityForResult
        assertEquals(AddActivity::class.java.name, forAdd.intent.component!!.className)
        val add = open(AddActivity::class.java, forAdd.intent)
        add.tap("保存")
        waitFor("the framed problem") { add.isFinishing }
        shadowOf(border).receiveResult(forAdd.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // Once the framed problem comes back, the save button shows the count in its label.
        assertEquals("保存（1）", border.container_2.function.save.text.toString())
        border.container_2.function.save.performClick()
        idle()
        // The second 保存 confirms the dialog that the first save tap opened.
        border.tap("保存")
        waitFor("the upload") { border.isFinishing }
        // BorderActivity ends with a result that sets "finish" to true.
        assertTrue(shadowOf(border).resultIntent.getBooleanExtra("finish", false))
        val saved = server.store.problemsOf(user()).single()
        assertTrue(saved.get("stemImgPath").asString.isNotEmpty())
    }

    @Test
    fun job22_savingWithoutAFrameAsksForOne() {
        logInWithSubjects(phone)
        val page = photo().absolutePath
        val border = open(BorderActivity::class.java, Intent(app, BorderActivity::class.java)
            .putExtra("papers", arrayListOf(Paper5(localPath = page, colorPath = page, binaryPath = page))))
        border.container_2.function.save.performClick()
        // With nothing framed, saving only shows a toast.
        assertEquals("请先框选错题", lastToast())
    }

    /** Three framed problems as BorderActivity hands them on, for review one by one. */
    private fun openReview(): TitleDetailActivity {
        val page = photo().absolutePath
        val paper = Paper5(localPath = page, colorPath = page, binaryPath = page)
        // Each border gets index i + 1, is selected, and has subject 1002 and a stem title "题0" to
        // "题2" so saved records can be told apart.
        repeat(3) { i ->
            paper.border.add(Paper5.Border().apply {
                index = i + 1
                selected = true
                problem = Problem2(gradeId = userGradeSelected.id, subjectId = "1002", subjectDes = "数学").apply {
                    this.problem.add(Problem2.Content(0, "原图", "", false, true, "题$i", selected = false).apply { addPath(page, page) })
                    answer.add(Problem2.Content())
                }
            })
        }
        return open(TitleDetailActivity::class.java,
            Intent(app, TitleDetailActivity::class.java).putExtra("papers", arrayListOf(paper)).putExtra("mode", 0))
    }

    @Test
    fun job30_newProblemsAreReviewedOneByOneAndUploaded() {
        logInWithSubjects(phone)
        val detail = openReview()
        val bar = detail.activityContainer.saveAll
        // jd shows the position and the total, and xyt moves on by one.
        assertEquals("1/3", bar.jd.text.toString())
        bar.xyt.performClick()
        assertEquals("2/3", bar.jd.text.toString())
        // Deleting the second of three and confirming leaves two items, and the counter goes back
        // to the first.
        detail.delete()
        idle()
        detail.tap("确认")
        assertEquals("1/2", bar.jd.text.toString())
        // The pager shows the problem that the index now points at.
        assertEquals(0, detail.activityContainer.content.currentItem)
        // Moving to the last page lets save upload every remaining problem.
        bar.xyt.performClick()
        bar.save.performClick()
        next(detail, InputTopicSuccessActivity::class.java)
        val saved = server.store.problemsOf(user())
        // The records come back in review order, and the deleted "题1" is missing.
        assertEquals(listOf("题0", "题2"), saved.map { it.get("stemTitle").asString })
        assertTrue(saved.all { it.get("subjectId").asString == "1002" })
    }

    @Test
    fun job30_onlyTheLastPageSavesUnlessSaveAllIsOn() {
        logInWithSubjects(phone)
        val detail = openReview()
        // Saving on the first of three pages uploads nothing when save-all is off.
        detail.activityContainer.saveAll.save.performClick()
        idle()
        assertTrue(server.store.problemsOf(user()).isEmpty())
        detail.onBackPressed()
        // Going back from the review leads to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
