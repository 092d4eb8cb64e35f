/*
 * Checks the login fields in the mmkv package under Robolectric: the tokens read back with a
 * scheme prefix, and reviewModeHuawei depends on both the stored reviewMode flag and
 * Global.channel.
 */
package com.welvalor.base.mmkv

import com.tencent.mmkv.MMKV
import com.welvalor.base.common.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginModelTest {
    @Test
    fun loginStateSurvivesARestartOfTheStore() {
        // The three values are written before MMKV.initialize, and the reads after it are expected
        // to return them.
        token = "abc"
        refreshToken = "def"
        userId = "7"
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // the setters add the scheme the server expects; the getters give it back as stored
        assertEquals("Bearer abc", token)
        assertEquals("Bearer def", refreshToken)
        assertEquals("7", userId)
    }

    @Test
    fun reviewModeHuaweiDependsOnTheStoredFlagAndTheChannel() {
        // Global.channel is shared state, so it is saved here and restored in finally; later tests
        // see the original channel even when an assertion fails.
        val channel = Global.channel
        try {
            assertTrue(reviewMode)
            assertFalse("nothing stored yet", reviewModeHuawei)
            reviewMode = true
            Global.channel = "huawei"
            assertTrue(reviewModeHuawei)
            Global.channel = "vivo"
            assertFalse(reviewModeHuawei)
            reviewMode = false
            Global.channel = "huawei"
            assertFalse(reviewModeHuawei)
        } finally {
            Global.channel = channel
        }
    }
}
