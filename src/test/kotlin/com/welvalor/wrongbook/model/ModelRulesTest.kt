/*
 * Checks the model rules that the screens rely on, without building any screen. Each model method
 * reports through a callback, and answer turns that callback into a returned value after waitFor
 * sees it called. The tests change the ServerTest server's seed and store, or the stored settings,
 * between calls, and then read both the callback value and the stored settings the model writes.
 */
package com.welvalor.wrongbook.model

import com.blankj.utilcode.util.AppUtils
import com.google.gson.JsonObject
import com.welvalor.base.mmkv.appUpdateMandatory
import com.welvalor.base.mmkv.appUpdateUrl
import com.welvalor.base.mmkv.appUpdateVersionCode
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.serverApiUrl
import com.welvalor.base.response.AppVersion
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logIn
import com.welvalor.wrongbook.network.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The model rules jobs rest on (update check, splash version and announcement, label add/remove). */
class ModelRulesTest : ServerTest() {

    /**
     * Only the version string and enForce vary; every other field is fixed.
     */
    private fun version(newVersion: String?, enForce: Int = 0) = AppVersion(
        1, 1, 0, "", "修复问题", "", "http://127.0.0.1/app.apk", enForce, "1", "00", "", newVersion, "3.1.4", "1", "00", ""
    )

    /**
     * The done flag separates a callback that delivered null from one that has not run yet.
     */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T? {
        var result: T? = null
        var done = false
        call { result = it; done = true }
        waitFor("the answer") { done }
        return result
    }

    @Test
    fun onlyAStrictlyNewerVersionIsAnUpdate() {
        val installed = AppUtils.getAppVersionCode()
        assertEquals(false, answer<Boolean> { handleAppVersion(version("$installed"), it) })
        assertEquals(false, answer<Boolean> { handleAppVersion(version(null), it) })
        // An equal or missing version leaves the stored update version code at 0.
        assertEquals(0, appUpdateVersionCode)
        assertEquals(true, answer<Boolean> { handleAppVersion(version("${installed + 1}", enForce = 1), it) })
        assertEquals(installed + 1, appUpdateVersionCode)
        assertEquals("http://127.0.0.1/app.apk", appUpdateUrl)
        assertTrue(appUpdateMandatory)
        // Of the values tried, enForce 1 stores a mandatory update and enForce 2 stores it as not
        // mandatory.
        handleAppVersion(version("${installed + 2}", enForce = 2)) {}
        assertFalse(appUpdateMandatory)
    }

    @Test
    fun splashReadsTheReviewFlagAndFallsBackToTheStoredOne() {
        val model = SplashActivityModel(app)
        assertEquals(false, answer<Boolean> { model.getAppVersion(it) })
        // Setting authStatus in the server seed is what turns the answer to true.
        server.store.seed.obj("appVersion").addProperty("authStatus", 1)
        assertEquals(true, answer<Boolean> { model.getAppVersion(it) })

        serverApiUrl = "http://unreachable.invalid/"
        // The client is reset so it is rebuilt on the unreachable address; the call then fails and
        // the answer follows the stored reviewMode.
        RetrofitClient.reset()
        reviewMode = true
        assertEquals(true, answer<Boolean> { SplashActivityModel(app).getAppVersion(it) })
        reviewMode = false
        assertEquals(false, answer<Boolean> { SplashActivityModel(app).getAppVersion(it) })
    }

    @Test
    fun splashShowsOnlyANonEmptyAnnouncement() {
        val model = SplashActivityModel(app)
        var shown: String? = null
        // An empty announcement never calls back, so the test waits a fixed 1.5 s and expects
        // nothing shown.
        model.openAnnouncement { shown = it }
        // An empty announcement gives the screen nothing to show.
        val end = System.currentTimeMillis() + 1500
        waitFor("a moment") { System.currentTimeMillis() > end }
        assertEquals(null, shown)
        server.store.seed.json.addProperty("announcement", "<p>系统维护通知</p>")
        assertEquals("<p>系统维护通知</p>", answer<String> { model.openAnnouncement(it) })
    }

    @Test
    fun aSourceLabelIsAddedRenamedAndRemovedUnlessAProblemUsesIt() {
        logIn("13800138000")
        val model = SourceActivityModel(app).apply { subjectId = "2002" }
        fun reload(what: String, cond: () -> Boolean) {
            // Clearing the flag first means that only a load finishing after the action can
            // satisfy the wait.
            model.contentSuccess.value = false
            waitFor(what) { model.contentSuccess.value == true && cond() }
        }
        model.getContent()
        reload("the labels") { model.content.any { it.des == "添加" } }
        // The id of the 添加 entry is passed as the parent when labels are added.
        val folder = model.content.first { it.des == "添加" }.id

        model.addLabel("周测", folder)
        reload("the new label") { model.content.any { it.des == "周测" } }
        val id = model.content.first { it.des == "周测" }.id
        // Passing an existing id as the third argument renames that label instead of adding
        // another.
        model.addLabel("周练", folder, id)
        reload("the renamed label") { model.content.any { it.des == "周练" } }
        assertFalse(model.content.any { it.des == "周测" })

        val u = server.store.userByPhone("13800138000")!!
        // A problem that uses the label is written straight into the server store, so the delete
        // is refused.
        server.store.problems["p1"] = JsonObject().apply {
            addProperty("id", "p1"); addProperty("userId", u.id); addProperty("stemTitle", "题"); addProperty("errorSourceId", id)
        }
        model.delete(id)
        waitFor("the refusal") { lastToast() == "该标签已被错题使用，不能删除" }
        assertTrue(server.store.userLabels.any { it.get("id").asString == id })

        // Once the store holds no problem, the same delete is expected to remove the label.
        server.store.problems.clear()
        model.delete(id)
        reload("the removal") { model.content.none { it.des == "周练" } }
        assertFalse(server.store.userLabels.any { it.get("id").asString == id })
    }
}
