/*
 * Drives a first launch under Robolectric against the ServerTest server: the splash is built, its
 * countdown view clicked, the welcome dialog accepted by its button text, and then the started
 * activity and the stored isFirst flag are checked.
 */
package com.welvalor.wrongbook.activity

import android.view.View
import com.welvalor.base.mmkv.isFirst
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartJobsTest : ServerTest() {

    /** Jobs 1 and 2: the splash is skipped, the version comes back, the welcome dialog is accepted, the main screen opens. */
    @Test
    fun firstStartAcceptsThePolicyAndOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(com.welvalor.wrongbook.R.id.stv_count_down).performClick()
        waitFor("the welcome dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "同意并继续" }.performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        waitFor("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertFalse(isFirst)
    }
}
