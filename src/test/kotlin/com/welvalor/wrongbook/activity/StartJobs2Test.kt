package com.welvalor.wrongbook.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.mmkv.apkDownloadPath
import com.welvalor.base.mmkv.appVersionCode
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.isHomeFragmentShowedGuideDialog
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.adapter.ItemMineFunctionListAdapter
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.dialog.AnnouncementDialog
import com.welvalor.wrongbook.dialog.HomeFragmentGuideDialog
import com.welvalor.wrongbook.dialog.UpdateDialog
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.texts
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 3–5: the start-up announcement, the Home guide, updating the app. */
class StartJobs2Test : ServerTest() {

    private fun View.text(text: String): TextView? = texts(this).firstOrNull { it.text.toString().trim() == text }

    /** As earlier starts of this version leave them: the welcome accepted, review mode off. */
    @Before
    fun startedBefore() {
        isFirst = false
        appVersionCode = AppUtils.getAppVersionCode()
        reviewMode = false
    }

    /** The server's store holds a newer version whose download is the given file (served from the store), or a missing one. */
    private fun offerVersion(apk: ByteArray?) = synchronized(server.store) {
        val name = apk?.let { server.store.saveFile(it, "apk") } ?: "missing.apk"
        server.store.seed.obj("appVersion").apply {
            addProperty("newVersion", "${AppUtils.getAppVersionCode() + 1}")
            addProperty("oldVersion", "3.2.0")
            addProperty("content", "修复了错题导出")
            addProperty("download_Url", "${server.baseUrl}files/$name")
        }
    }

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.updateDialog(): UpdateDialog? =
        supportFragmentManager.fragments.filterIsInstance<UpdateDialog>().firstOrNull { it.view != null }

    /** Job 3: a returning user's splash shows the server's announcement; its button closes it with the splash. */
    @Test
    fun theSplashShowsTheServersAnnouncementAndItsButtonClosesIt() {
        synchronized(server.store) { server.store.seed.json.addProperty("announcement", "<p>今晚十点停机维护</p>") }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the announcement") { splash.supportFragmentManager.fragments.any { it is AnnouncementDialog } }
        val shown = splash.supportFragmentManager.fragments.filterIsInstance<AnnouncementDialog>().single().requireView()
        assertNotNull(shown.text("今晚十点停机维护"))
        shown.text("确定")!!.performClick()
        assertTrue(splash.isFinishing)
    }

    /** Job 4: after the update check Home shows the guide; each tap shows the next image; once through, it never shows again. */
    @Test
    fun theHomeGuideAdvancesOnTapAndShowsOnlyOnce() {
        openMain()
        waitFor("the guide") { ShadowDialog.getLatestDialog() is HomeFragmentGuideDialog }
        val guide = ShadowDialog.getLatestDialog() as HomeFragmentGuideDialog
        val images = listOf(R.drawable.guide_home_fragment_1, R.drawable.guide_home_fragment_2, R.drawable.guide_home_fragment_3,
            R.drawable.guide_home_fragment_4, R.drawable.guide_home_fragment_5, R.drawable.guide_home_fragment_6)
        for (image in images) {
            assertEquals(image, shadowOf(guide.viewBinding.iv.drawable).createdFromResId)
            assertFalse(isHomeFragmentShowedGuideDialog)
            guide.viewBinding.iv.performClick()
        }
        assertFalse(guide.isShowing)
        assertTrue(isHomeFragmentShowedGuideDialog)

        // The next start: the update check answers (a newer version this time), and no guide follows it.
        offerVersion(ByteArray(1))
        val again = openMain()
        waitFor("the update dialog") { again.updateDialog() != null }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is HomeFragmentGuideDialog })
    }

    /** Job 5: a newer version on the server opens the update dialog; the APK comes from the server and goes to the installer. */
    @Test
    fun aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() {
        val apk = ByteArray(200_000) { (it % 251).toByte() }
        offerVersion(apk)
        val main = openMain()
        waitFor("the update dialog") { main.updateDialog() != null }
        val view = main.updateDialog()!!.requireView()
        assertNotNull(view.text("3.2.0 更新内容："))
        assertNotNull(view.text("修复了错题导出"))
        view.text("立即更新")!!.performClick()
        val install = view.findViewById<TextView>(R.id.stv_install)
        waitFor("the download") { install.visibility == View.VISIBLE && install.text == "立即安装" }
        assertArrayEquals(apk, File(apkDownloadPath).readBytes())

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true) // the user allowed installing from this app
        install.performClick()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.type == "application/vnd.android.package-archive" })
    }

    /** Job 5's checks: About → 检查更新 with nothing newer says so; a failed download offers to retry. */
    @Test
    fun aboutSaysLatestAndAFailedDownloadOffersARetry() {
        val main = openMain()
        main.mainContainer.footer.mineClick.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = generateSequence(listOf<View>(main.window.decorView)) { level -> level.flatMap { v ->
            if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first { it.adapter is ItemMineFunctionListAdapter }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000) // the whole list on screen, as after scrolling to its end
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.text("关于我们") != null }.performClick()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == AboutActivity::class.java.name }
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        (about.window.decorView.text("检查更新")!!.parent as View).performClick()
        assertEquals("已是最新版本", lastToast())

        offerVersion(null)
        val again = openMain()
        waitFor("the update dialog") { again.updateDialog() != null }
        val view = again.updateDialog()!!.requireView()
        view.text("立即更新")!!.performClick()
        val install = view.findViewById<TextView>(R.id.stv_install)
        waitFor("the failed download") { install.visibility == View.VISIBLE }
        assertEquals("点击重新下载", install.text.toString())
        assertEquals("", apkDownloadPath)
    }
}
