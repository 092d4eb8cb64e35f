package com.welvalor.wrongbook

import android.os.Looper
import androidx.core.content.FileProvider
import com.luck.picture.lib.utils.DoubleUtils
import com.welvalor.base.mmkv.serverApiUrl
import com.welvalor.wrongbook.network.RetrofitClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Runs each test with the app pointed at a fresh stub server on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // FileProvider keeps each authority's roots (the first test's folders) in a static; Robolectric
        // makes a new Application per test, so they are forgotten.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // PictureSelector takes a click within 600 ms of the last one for a double click; the last is kept
        // in a static, and Robolectric's clock starts again each test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        server = StubServer.start(0)
        serverApiUrl = server.baseUrl
        RetrofitClient.reset()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper (and its clock) until the condition holds, as the phone would while the server answers. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
