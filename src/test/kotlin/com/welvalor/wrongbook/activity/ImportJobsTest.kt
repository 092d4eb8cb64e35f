package com.welvalor.wrongbook.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.find
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logInWithSubjects
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.photo
import com.welvalor.wrongbook.service.PaperService
import com.welvalor.wrongbook.shown
import com.welvalor.wrongbook.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream

/** Jobs 23 and 24: several problems photographed on one page, and a paper imported from a file. */
class ImportJobsTest : ServerTest() {
    private val phone = "13800138004"

    /** Taps what shows the text, as a finger would: the view itself or the first clickable parent. */
    private fun Activity.tap(text: String) {
        var v = shown().firstOrNull { it is TextView && it.text.toString() == text } ?: throw AssertionError("nothing shows '$text'")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun user() = server.store.userByPhone(phone)!!

    /** A one-page PDF (A4, blank). */
    private fun pdf(): File {
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return File(app.cacheDir, "paper.pdf").apply { writeText(out.toString()) }
    }

    /** What the phone's document picker answers with: a content URI for the file. */
    private fun contentUri(file: File): Uri = FileProvider.getUriForFile(app, "${app.packageName}.appfileprovider", file)

    /** The next start of that screen so far, if any (earlier starts of others are passed over). */
    private fun started(from: Activity, what: Class<*>): Intent? {
        while (true) {
            val intent = shadowOf(from).nextStartedActivity ?: return null
            if (intent.component?.className == what.name) return intent
        }
    }

    private fun next(from: Activity, what: Class<*>): Intent {
        var found: Intent? = null
        waitFor("${what.simpleName} to start") { found = found ?: started(from, what); found != null }
        return found!!
    }

    /** Frames the problem AddActivity offers on BorderActivity's page and hands it back. */
    private fun frameAProblem(border: BorderActivity) {
        val forAdd = forResult(border, AddActivity::class.java.name)
        val add = open(AddActivity::class.java, forAdd)
        add.tap("保存")
        waitFor("the framed problem") { add.isFinishing }
        shadowOf(border).receiveResult(forAdd, shadowOf(add).resultCode, shadowOf(add).resultIntent)
    }

    /** The next request for a result that opens that screen or action (requests are recorded app-wide too). */
    private fun forResult(from: Activity, what: String): Intent {
        var found: Intent? = null
        waitFor("$what to be asked for a result") {
            while (found == null) {
                val intent = shadowOf(from).nextStartedActivityForResult?.intent ?: break
                if (intent.component?.className == what || intent.action == what) found = intent
            }
            found != null
        }
        return found!!
    }

    /** The camera as MainActivity opens it for a logged-in user with a subject. */
    private fun openCamera(mode: Int): CameraActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.checkCameraPermissionsAndOpen(mode)
        return open(CameraActivity::class.java, next(main, CameraActivity::class.java))
    }

    /** The camera gives no frames here: the picture comes back the way CameraX's saved-image callback hands it on. */
    private fun CameraActivity.shoot(file: File) {
        CameraActivity::class.java.getDeclaredMethod("gotoLookPage", String::class.java, Float::class.java)
            .apply { isAccessible = true }.invoke(this, file.absolutePath, 0f)
    }

    /** 导入 on the camera opens ImportActivity; the file chosen there comes back to the camera. */
    private fun CameraActivity.import(choose: ImportActivity.() -> Unit) {
        container.import.performClick()
        val forImport = forResult(this, ImportActivity::class.java.name)
        val import = open(ImportActivity::class.java, forImport)
        import.choose()
        assertTrue(import.isFinishing)
        shadowOf(this).receiveResult(forImport, shadowOf(import).resultCode, shadowOf(import).resultIntent)
    }

    /** Chooses the file through the system document picker (ImportActivity's first entry). */
    private fun ImportActivity.pick(file: File) {
        tap("从手机文件中选择")
        val forPick = forResult(this, Intent.ACTION_OPEN_DOCUMENT)
        shadowOf(this).receiveResult(forPick, Activity.RESULT_OK, Intent().setData(contentUri(file)))
    }

    @Test
    fun job23_problemsFramedOnPhotographedPagesAreSaved() {
        logInWithSubjects(phone)
        server.startSideServices()
        val camera = openCamera(0)
        camera.tap("拍多题")
        camera.shoot(photo())
        camera.shoot(photo())
        camera.container.album.performClick()
        val forRedress = forResult(camera, RedressActivity::class.java.name)
        val redress = open(RedressActivity::class.java, forRedress)
        repeat(2) {
            waitFor("a cleaning service") { shadowOf(app).peekNextStartedService() != null }
            Robolectric.buildService(PaperService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        }
        redress.tap("下一步")
        waitFor("the cleaned pages") { redress.isFinishing }
        shadowOf(camera).receiveResult(forRedress, shadowOf(redress).resultCode, shadowOf(redress).resultIntent)
        val paper = open(PaperActivity2::class.java, next(camera, PaperActivity2::class.java))
        assertEquals("1/2", paper.viewBinding.tvCount.text.toString())

        paper.viewBinding.function.add.performClick()
        val forBorder = forResult(paper, BorderActivity::class.java.name)
        val border = open(BorderActivity::class.java, forBorder)
        assertEquals("1/2", border.container_2.title.text.toString())
        frameAProblem(border)
        border.container_2.function.save.performClick()
        idle()
        border.tap("保存")
        waitFor("the upload") { border.isFinishing }
        shadowOf(paper).receiveResult(forBorder, shadowOf(border).resultCode, shadowOf(border).resultIntent)
        next(paper, InputTopicSuccessActivity::class.java)
        assertTrue(paper.isFinishing)
        assertTrue(server.store.problemsOf(user()).single().get("stemImgPath").asString.isNotEmpty())
    }

    @Test
    fun job23_aPaperTakesAtMostThirtyPages() {
        logInWithSubjects(phone)
        val page = photo().absolutePath
        val pages = ArrayList((1..30).map { Paper5(localPath = page, colorPath = page, binaryPath = page) })
        val paper = open(PaperActivity2::class.java, Intent(app, PaperActivity2::class.java).putExtra("papers", pages).putExtra("camera", true))
        paper.viewBinding.function.import.performClick()
        assertEquals("试卷最多导入30张图片", lastToast())
        assertNull(shadowOf(paper).nextStartedActivity)
    }

    @Test
    fun job24_aPictureInDownloadsBecomesAPaperPage() {
        logInWithSubjects(phone)
        // WeChat's download folder (Robolectric keeps the public Download folder outside external storage).
        val downloads = File(Environment.getExternalStorageDirectory(), "Download/WeiXin").apply { mkdirs() }
        val picture = photo().copyTo(File(downloads, "期末卷.jpg"))
        // Robolectric can't close a file descriptor's stream (the JDK keeps java.io closed to it): the phone's
        // reader of the chosen file is a plain file stream.
        shadowOf(app.contentResolver).registerInputStreamSupplier(contentUri(picture)) { FileInputStream(picture) }
        val camera = openCamera(5)
        camera.import { tap("期末卷.jpg") }
        val forPaper = next(camera, PaperActivity::class.java)
        assertEquals(1, forPaper.getParcelableArrayListExtra<Paper5>("papers")!!.size)
        assertTrue(camera.isFinishing)
        // The page has its pictures, so framing problems on it starts at once.
        val paper = open(PaperActivity::class.java, forPaper)
        paper.viewBinding.function.add.performClick()
        forResult(paper, BorderActivity::class.java.name)
    }

    @Test
    fun job22_41_problemsFramedOnAPaperAreSavedWithThePaper() {
        logInWithSubjects(phone)
        val page = photo().absolutePath
        val paper = open(PaperActivity::class.java, Intent(app, PaperActivity::class.java)
            .putExtra("papers", arrayListOf(Paper5(localPath = page, colorPath = page, binaryPath = page))))
        paper.viewBinding.function.add.performClick()
        val forBorder = forResult(paper, BorderActivity::class.java.name)
        val border = open(BorderActivity::class.java, forBorder)
        frameAProblem(border)
        border.container_2.function.save.performClick()
        waitFor("the subjects") { border.find("语文") != null }
        border.type("期中卷")
        border.tap("直接保存")
        waitFor("the paper") { border.isFinishing }
        shadowOf(paper).receiveResult(forBorder, shadowOf(border).resultCode, shadowOf(border).resultIntent)
        val saved = server.store.newPapers[next(paper, PreviewActivity::class.java).getStringExtra("paperId")]!!
        assertEquals("期中卷", saved.get("paperName").asString)
        // The page keeps the id of the problem framed on it, so the paper lists its problems (job 41).
        assertEquals(server.store.problems.keys.single(), saved.get("oldPaperPath").asString.substringAfter("?id="))
    }

    @Test
    fun job24_onlyPdfAndPictureFilesAreImported() {
        logInWithSubjects(phone)
        val camera = openCamera(5)
        camera.import { pick(File(app.cacheDir, "notes.txt").apply { writeText("not a paper") }) }
        waitFor("the refusal") { lastToast() == "暂时仅支持PDF和图片文件导入试卷" }
        assertFalse(camera.isFinishing)

        // A PDF goes to the phone's PdfRenderer, the boundary here: under Robolectric it can't open the file
        // (shown last), so the conversion fails there and the camera answers as to any failure, staying open.
        ShadowToast.reset()
        val pdf = pdf()
        camera.import { pick(pdf) }
        waitFor("the PDF's pages") { lastToast() == "暂时仅支持PDF和图片文件导入试卷" }
        assertFalse(camera.isFinishing)
        assertTrue(runCatching { PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY)) }.isFailure)
    }
}
