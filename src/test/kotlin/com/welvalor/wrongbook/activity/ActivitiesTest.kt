package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.logIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.Serializable

/** Every activity of the app package in the merged manifest can be created by Robolectric. */
class ActivitiesTest : ServerTest() {

    private val picture by lazy {
        File(app.cacheDir, "page.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path
    }

    /** Extras of the activities that are opened only with them, as their callers put them. */
    private fun intentFor(name: String): Intent = Intent().setClassName(app, name).apply {
        when (name.substringAfterLast('.')) {
            // BorderActivity and PaperActivity open these with the page's two pictures.
            "AddActivity", "CropActivity" -> putExtra("colorPath", picture).putExtra("binaryPath", picture)
            // CameraActivity opens the look screen with the picture it took.
            "LookActivity" -> putExtra("path", picture).putExtra("sign", "").putExtra("angle", 0).putExtra("screen", true)
            "BorderActivity" -> putExtra("papers", arrayListOf(Paper5(localPath = picture).apply { colorPath = picture; binaryPath = picture }) as Serializable)
            // LabelDialog passes its label configuration (all sections hidden by default).
            "ConfigActivity" -> putExtra("config", LabelConfig(arrayListOf(8, 8, 8, 8)))
        }
    }

    /** CameraX needs its camera implementation (camera-camera2 or its stand-in) in the build. */
    private val cameraX = runCatching { Class.forName("androidx.camera.camera2.Camera2Config") }.isSuccess

    @Test
    fun everyActivityInTheManifestIsCreated() {
        // Most screens are opened by a logged-in user; logging in also stores the user's grade.
        logIn("13800138000")
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.map { it.name }.filter { it.startsWith(app.packageName) }
            .filter { cameraX || !it.endsWith(".CameraActivity") }
        assertTrue(activities.size > 90)
        val failed = activities.mapNotNull { name ->
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<Activity>
                val controller = Robolectric.buildActivity(cls, intentFor(name)).setup()
                shadowOf(Looper.getMainLooper()).idle()
                controller.pause().stop().destroy()
            }.exceptionOrNull()?.let { "$name: ${it.cause ?: it}\n    at ${(it.cause ?: it).stackTrace.take(4).joinToString("\n    at ")}" }
        }
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }
}
