/*
 * Stand-in for the phone: starts the stub server (with its image and OCR services) on this machine,
 * points the app at it, creates the application from the manifest under Robolectric and launches the
 * launcher activity, running the main looper in real time. It reads typed commands, one per line, from
 * standard input (or the file named by
 * -Dphone.script) and prints the screen after each:
 *   show | tap TEXT | tap #id | type TEXT | type #id TEXT | back | wait SECONDS | pick FILE | quit
 * `pick` hands a file in where the app asked the phone for one (camera, album, document picker), and the
 * app's permission requests are answered allow.
 * Toasts and the SMS codes the server sends are printed as they come.
 */
package phone

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLConnection
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

fun main() {
    // Robolectric's native graphics (for the screen pictures) exist for x86_64 only.
    if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE")
    val result = JUnitCore.runClasses(Phone::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class Phone {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0
    private var shots = 0

    @Test
    fun run() {
        val server = stubserver.StubServer.start(0).startSideServices()
        com.welvalor.base.mmkv.serverApiUrl = server.baseUrl
        println("stub server at ${server.baseUrl}")
        val launcher = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
        launch(launcher)
        val lines = LinkedBlockingQueue<String>()
        Thread {
            val script = System.getProperty("phone.script")
            val reader = if (script.isNullOrEmpty()) System.`in`.bufferedReader() else File(script).bufferedReader()
            reader.forEachLine { lines.put(it) }
            lines.put("quit")
        }.apply { isDaemon = true }.start()
        settle(1000)
        show()
        while (true) {
            val line = lines.poll(50, TimeUnit.MILLISECONDS)
            if (line == null) {
                settle(50)
                continue
            }
            println("> $line")
            val (cmd, arg) = line.trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            try {
                when (cmd) {
                    "quit" -> break
                    "show" -> {}
                    "tap" -> tap(arg)
                    "type" -> type(arg)
                    "back" -> top()?.onBackPressed()
                    "wait" -> settle((arg.toDouble() * 1000).toLong())
                    "pick" -> pick(arg)
                    "" -> continue
                    else -> println("commands: show, tap TEXT|#id, type [#id] TEXT, back, wait SECONDS, pick FILE, quit")
                }
            } catch (e: Throwable) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            settle(300)
            show()
        }
        server.stop()
    }

    private fun top(): Activity? = stack.lastOrNull()?.get()

    /** The screens started for a result: who asked, with which intent. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val caller = top()
        val forResult = caller?.let { shadowOf(it).peekNextStartedActivityForResult() }?.takeIf { it.intent.filterEquals(intent) }
        if (forResult != null) shadowOf(caller).nextStartedActivityForResult
        caller?.let { stack.last().pause() }
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        if (forResult != null) callers[top()!!] = caller!! to forResult.intent
    }

    /** Hands a closing screen's result to the one that asked for it. */
    private fun close(screen: ActivityController<out Activity>): ActivityController<out Activity> {
        callers.remove(screen.get())?.let { (caller, intent) ->
            shadowOf(caller).receiveResult(intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        }
        return screen
    }

    private var answered: Any? = null

    /** Runs the main looper in real time, starting what the app started and closing what it finished. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (true) {
                val next = app.nextStartedActivity ?: top()?.let { shadowOf(it).nextStartedActivity } ?: break
                if (next.component?.packageName == RuntimeEnvironment.getApplication().packageName) launch(next)
                else println("(the phone would open ${next.action} ${next.data ?: ""})")
            }
            while (stack.isNotEmpty() && top()!!.isFinishing) {
                close(stack.removeAt(stack.size - 1)).pause().stop().destroy()
                stack.lastOrNull()?.resume()
            }
            stack.filter { it.get().isFinishing }.forEach { stack.remove(close(it).stop().destroy()) }
            // The phone's permission dialog, answered allow as the user would.
            top()?.let { a -> shadowOf(a).lastRequestedPermission?.takeIf { it !== answered }?.let { ask ->
                answered = ask
                println("(the phone asks for ${ask.requestedPermissions.joinToString()}: allowed)")
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ask.requestedPermissions)
                a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size))
            } }
            if (stack.isEmpty()) {
                println("(the app closed)")
                exitProcess(0)
            }
            while (ShadowToast.shownToastCount() > toasts) {
                toasts++
                val toast = ShadowToast.getLatestToast()
                println("toast: ${ShadowToast.getTextOfLatestToast() ?: toast?.view?.let { v -> views(v).filterIsInstance<TextView>().joinToString(" ") { it.text } }}")
            }
        } while (System.currentTimeMillis() < end)
    }

    private fun windows(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing && (it.ownerActivity ?: top()) == top() }.mapNotNull { (it as Dialog).window?.decorView }
        return listOfNotNull(top()?.window?.decorView) + dialogs
    }

    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun show() {
        val activity = top() ?: return
        println("== ${activity.javaClass.simpleName}" + stack.dropLast(1).reversed().joinToString("") { " < " + it.get().javaClass.simpleName })
        windows().forEachIndexed { i, window ->
            if (i > 0) println("-- dialog")
            views(window).filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach {
                val id = if (it.id != View.NO_ID) runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() else null
                println("  ${(it as TextView).text.toString().replace('\n', ' ')}${id?.let { n -> "  #$n" } ?: ""}")
            }
        }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") runCatching {
            val view = windows().last()
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            val file = File("screen-${++shots}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (picture: ${file.absolutePath})")
        }
    }

    private fun find(what: String): View? {
        val all = windows().reversed().flatMap { views(it) }.filter { it.isShown }
        return if (what.startsWith("#")) all.firstOrNull {
            it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == what.substring(1)
        } else all.firstOrNull { it is TextView && it.text.toString() == what }
            ?: all.firstOrNull { it is TextView && it.text.toString().contains(what) }
    }

    private fun tap(what: String) {
        var view = find(what) ?: return println("! nothing shows '$what'")
        if (view.width > 0 && view.height > 0) {
            // A finger on the middle of the view: the window decides which view takes the touch.
            val xy = IntArray(2).also { view.getLocationInWindow(it) }
            val x = xy[0] + view.width / 2f
            val y = xy[1] + view.height / 2f
            val time = SystemClock.uptimeMillis()
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            return
        }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    private fun type(arg: String) {
        val field = if (arg.startsWith("#")) find(arg.substringBefore(' ')) as? EditText else null
        val text = if (field != null) arg.substringAfter(' ', "") else arg
        val target = field ?: windows().reversed().flatMap { views(it) }.filterIsInstance<EditText>()
            .let { fields -> fields.firstOrNull { it.hasFocus() } ?: fields.firstOrNull { it.isShown } }
        target?.setText(text) ?: println("! no field to type in")
    }

    /** Answers the last request the app made for a result with the file, as the phone's picker would. */
    private fun pick(path: String) {
        val activity = top() ?: return
        val request = shadowOf(activity).nextStartedActivityForResult ?: return println("! the app asked for nothing")
        val file = File(path).absoluteFile
        val data = Intent().setData(Documents.uri(file))
        request.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)?.let { out ->
            activity.contentResolver.openOutputStream(out)?.use { o -> file.inputStream().use { it.copyTo(o) } }
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
    }
}

/** The phone's documents provider: a picked file goes back as a content URI that gives the file's type and bytes. */
class Documents : ContentProvider() {
    companion object {
        private val files = mutableListOf<File>()

        fun uri(file: File): Uri {
            if (files.isEmpty()) ShadowContentResolver.registerProviderInternal("phone.documents", Documents())
            files += file
            return Uri.parse("content://phone.documents/${files.size - 1}/${Uri.encode(file.name)}")
        }
    }

    private fun file(uri: Uri) = files[uri.pathSegments[0].toInt()]
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(file(uri).name)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
}
