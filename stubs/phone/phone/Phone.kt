/*
 * Stand-in for the phone: starts the stub server (with its image and OCR services) on this machine,
 * where the app's default serverApiUrl points when that port is free, points the app at it, creates
 * the application from the manifest under Robolectric on a phone-sized screen and launches the
 * launcher activity, running the main looper in real time. It reads typed commands, one per line,
 * from standard input (or the file named by -Dphone.script) and prints the screen after each:
 *   show | tap TEXT | tap #id | tap X,Y | hold TEXT | type TEXT | type #id TEXT | drag X1,Y1 X2,Y2
 *   | hold X1,Y1 X2,Y2 | back | wait SECONDS | pick FILE | gallery FILE | scan TEXT | shortcut LABEL | launch | quit
 * A tap or hold scrolls its view into sight first, up and down or sideways, as a finger would; a drag
 * moves a finger across the top window (after a long press, for `hold`). `pick`
 * hands a file in where the app asked the phone for one (camera, document picker); `gallery` puts a
 * picture into the phone's album (its media store); `scan` hands in what the scanner read; `shortcut`
 * starts one of the app's launcher shortcuts, `launch` the app from its launcher icon in a new task, in the
 * same process with its stored data, also after its screens were all closed. The app's permission
 * requests are answered allow, activities start as their manifest's launch modes say, the services it
 * starts run on the main looper until stopped, and the media store takes the app's pictures.
 * Toasts and the SMS codes the server sends are printed as they come.
 */
package phone

import android.app.Activity
import android.app.Dialog
import android.app.Instrumentation
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.Request
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.net.URLConnection
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

fun main() {
    // Robolectric's native graphics (for the screen pictures) exist for x86_64 only; a given mode stays.
    if (System.getProperty("robolectric.graphicsMode") == null && System.getProperty("os.arch") in setOf("amd64", "x86_64")) {
        System.setProperty("robolectric.graphicsMode", "NATIVE")
    }
    val result = JUnitCore.runClasses(Phone::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class Phone {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0
    private var shots = 0

    @Test
    fun run() {
        // Where the app's default setting points, so that a wiped store still reaches this server.
        val port = Uri.parse(com.welvalor.base.mmkv.DEFAULT_SERVER_API_URL).port
        val server = runCatching { stubserver.StubServer.start(port) }.getOrElse {
            println("(port $port is taken: the app reaches this server only while its serverApiUrl is kept)")
            stubserver.StubServer.start(0)
        }.startSideServices()
        com.welvalor.base.mmkv.serverApiUrl = server.baseUrl
        println("stub server at ${server.baseUrl}")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(Documents::class.java, Documents.AUTHORITY)
        Album.store = ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI)
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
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
                    "tap" -> tap(arg, false)
                    "hold" -> if (DRAG.matches(arg.trim())) drag(arg, true) else tap(arg, true)
                    "type" -> type(arg)
                    "back" -> back()
                    "wait" -> settle((arg.toDouble() * 1000).toLong())
                    "pick" -> pick(arg)
                    "gallery" -> gallery(arg)
                    "scan" -> answer({ it == ACTION_SCAN }, Intent().putExtra("SCAN_RESULT", HmsScan(arg)))
                    "shortcut" -> shortcut(arg)
                    "drag" -> drag(arg, false)
                    "launch" -> open()
                    "" -> continue
                    else -> println("commands: show, tap TEXT|#id|X,Y, hold TEXT|#id|X,Y, type [#id] TEXT, drag X1,Y1 X2,Y2, hold X1,Y1 X2,Y2, " +
                        "back, wait SECONDS, pick FILE, gallery FILE, scan TEXT, shortcut LABEL, launch, quit")
                }
            } catch (e: Throwable) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            settle(300)
            pictures()
            show()
        }
        server.stop()
    }

    private fun top(): Activity? = stack.lastOrNull()?.get()

    private val launcher get() = RuntimeEnvironment.getApplication().packageManager
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!

    /**
     * The launcher icon once the app's screens are closed, or its task is gone from the recent screens: the
     * launcher activity starts in a new task in place of any old one, in the same process with its stored data.
     */
    private fun open() {
        val old = stack.toList()
        launch(Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        old.forEach { it.get().finish() }
    }

    /** The screens started for a result: who asked, with which intent. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // singleTask and singleInstance bring a running one forward, closing those above it; singleTop only when on top.
        val mode = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0).launchMode
        val running = stack.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
        if (running != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
                mode == ActivityInfo.LAUNCH_SINGLE_TOP && running === stack.last())) {
            stack.last().pause()
            while (stack.last() !== running) {
                val above = stack.removeAt(stack.size - 1)
                above.get().finish()
                close(above).stop().destroy()
            }
            running.newIntent(intent).resume()
            return
        }
        val caller = top()
        // Permission requests are answered apart (see settle).
        val forResult = caller?.let { requests.lastOrNull { it.intent.action != PERMISSIONS } }?.takeIf { it.intent.filterEquals(intent) }
        if (forResult != null) requests.remove(forResult)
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

    private var closed = false

    /** The app's running services, one each, with the last start id each was handed. */
    private val services = HashMap<String, Pair<ServiceController<out Service>, Int>>()

    /** Runs the app's services as the platform does: created once, each start handed to onStartCommand, destroyed once stopped. */
    private fun serve() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val start = app.nextStartedService ?: break
            val name = start.component?.takeIf { it.packageName == RuntimeEnvironment.getApplication().packageName }?.className ?: continue
            val (service, id) = services[name] ?: (Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), start).create() to 0)
            services[name] = service to id + 1
            service.withIntent(start).startCommand(0, id + 1)
        }
        while (true) {
            val stop = app.nextStoppedService ?: break
            stop.component?.className?.let { services.remove(it) }?.first?.destroy()
        }
        services.filterValues { shadowOf(it.first.get()).isStoppedBySelf }.keys.forEach { services.remove(it)!!.first.destroy() }
    }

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
                else if (next.action != PERMISSIONS) println("(the phone would open ${next.action} ${next.data ?: ""})")
            }
            serve()
            while (stack.isNotEmpty() && top()!!.isFinishing) {
                close(stack.removeAt(stack.size - 1)).pause().stop().destroy()
                stack.lastOrNull()?.resume()
            }
            stack.filter { it.get().isFinishing }.forEach { stack.remove(close(it).stop().destroy()) }
            // The phone's permission dialog, answered allow as the user would: every request, each under its own code.
            top()?.let { a -> requests.filter { it.intent.action == PERMISSIONS }.also { requests.removeAll(it) }.forEach { ask ->
                val names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
                println("(the phone asks for ${names.joinToString()}: allowed)")
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
                a.onRequestPermissionsResult(ask.requestCode, names, IntArray(names.size))
            } }
            if (stack.isEmpty()) {
                if (!closed) println("(the app closed: `launch` opens it again)")
                closed = true
                break
            }
            closed = false
            val shown = app.shownToasts
            while (shown.size > toasts) {
                val toast = shown[toasts++]
                val text = ReflectionHelpers.getField<String?>(shadowOf(toast), "text")
                println("toast: ${text ?: toast.view?.let { v -> views(v).filterIsInstance<TextView>().joinToString(" ") { it.text } }}")
            }
        } while (System.currentTimeMillis() < end)
    }

    /** The activities the app started for a result, newest last (the phone's permission requests among them). */
    private val requests: MutableList<ShadowActivity.IntentForResult>
        get() = ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.callInstanceMethod<Instrumentation>(
            RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "startedActivitiesForResults")

    /**
     * Pictures the app is still loading get up to 3 s more, as a phone shows them at once: while the album's
     * loader (PictureSelector's io pool) or Glide's threads work, or a shown view's Glide request runs.
     */
    private fun pictures() {
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end && stack.isNotEmpty() && (Thread.getAllStackTraces().keys.any {
                (it.name.startsWith("io-pool-") || it.name.startsWith("glide-")) && it.state == Thread.State.RUNNABLE
            } || windows().flatMap { views(it) }.any { v ->
                v.isShown && v.width > 0 && v.height > 0 && (v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? Request)?.isRunning == true
            })) settle(50)
    }

    /** The top activity's windows, lowest first: its own, its dialogs, then the popup windows over them. */
    private fun windows(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { dialog ->
            val owner = generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
            dialog.isShowing && (dialog.ownerActivity ?: owner ?: top()) == top()
        }.mapNotNull { (it as Dialog).window?.decorView }
        val own = listOfNotNull(top()?.window?.decorView) + dialogs
        val popups = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { root ->
            root.isShown && root !in own && (root.layoutParams as? WindowManager.LayoutParams)?.type in
                WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW &&
                own.any { it.windowToken != null && it.windowToken == root.applicationWindowToken }
        }
        return own + popups
    }

    private fun popup(window: View) = window.layoutParams.let { it is WindowManager.LayoutParams && it.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW }

    /** The windows a finger reaches: the top dialog (or the activity when none shows) and the popup windows over it. */
    private fun touchable(): List<View> = windows().let { all -> all.drop(all.indexOfLast { !popup(it) }) }

    /** Back goes to the focused window: a focusable popup or the top dialog closes as it would, else the activity. */
    private fun back() {
        val window = windows().last { !popup(it) || (it.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
        // The activity's window hands the key to its focused view first, then to the activity's own back handling.
        val target: (KeyEvent) -> Boolean = if (window === top()?.window?.decorView) top()!!::dispatchKeyEvent else window::dispatchKeyEvent
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { target(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** A list that scrolls sideways; a pager's other pages stay out of reach. */
    private fun sideways(v: View) = v is HorizontalScrollView || v is RecyclerView && v.parent !is ViewPager2 && v.layoutManager?.canScrollHorizontally() == true

    /** Whether a finger reaches the view: in the window now, or once a parent that scrolls brings it there. */
    private fun reachable(view: View): Boolean {
        if (!view.isShown) return false
        if (view.getGlobalVisibleRect(Rect())) return true
        val r = Rect(0, 0, view.width, view.height)
        var v = view
        while (v.parent is View) {
            val p = v.parent as View
            r.offset(v.left - p.scrollX + v.translationX.toInt(), v.top - p.scrollY + v.translationY.toInt())
            // A parent that scrolls brings the view into its own bounds.
            if (sideways(p)) r.set(0, r.top, p.width, r.bottom)
            else if (r.right <= 0 || r.left >= p.width) return false
            if (p.canScrollVertically(1) || p.canScrollVertically(-1)) r.set(r.left, 0, r.right, p.height)
            else if (r.bottom <= 0 || r.top >= p.height) return false
            v = p
        }
        return true
    }

    private fun show() {
        val activity = top() ?: return
        println("== ${activity.javaClass.simpleName}" + stack.dropLast(1).reversed().joinToString("") { " < " + it.get().javaClass.simpleName })
        val windows = windows()
        windows.forEachIndexed { i, window ->
            if (i > 0) println(if (popup(window)) "-- popup" else "-- dialog")
            views(window).filter { it is TextView && it.text.isNotBlank() && reachable(it) }.forEach {
                // A wheel's text goes by the wheel's id, which `type` turns.
                val named = it.parent as? NumberPicker ?: it
                val id = if (named.id != View.NO_ID) runCatching { it.resources.getResourceEntryName(named.id) }.getOrNull() else null
                println("  ${(it as TextView).text.toString().replace('\n', ' ')}${id?.let { n -> "  #$n" } ?: ""}")
            }
        }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") runCatching {
            val view = windows.last()
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            val file = File("screen-${++shots}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (picture: ${file.absolutePath})")
        }
    }

    /** The view showing that text (or with that id) that a finger reaches, those in sight first; else swiping sideways lists for it. */
    private fun find(what: String, swipe: Boolean = true): View? {
        val all = touchable().reversed().flatMap { views(it) }.filter { reachable(it) }
        val named = if (what.startsWith("#")) all.filter {
            it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == what.substring(1)
        } else all.filter { it is TextView && it.text.toString() == what }.ifEmpty { all.filter { it is TextView && it.text.toString().contains(what) } }
        named.firstOrNull { it.getGlobalVisibleRect(Rect()) }?.let { return it }
        if (named.isNotEmpty() || !swipe) return named.firstOrNull()
        // A sideways list lays out only the items in sight: a finger swipes along it, one way then back.
        all.filter { it is RecyclerView && sideways(it) }.forEach { list ->
            for (way in listOf(1, -1)) while (list.canScrollHorizontally(way)) {
                list.scrollBy(way * list.width / 2, 0)
                find(what, false)?.let { return it }
            }
        }
        return null
    }

    /** A finger on the view's middle (scrolled into sight first), or at window coordinates X,Y of the top window; held for a long press. */
    private fun tap(what: String, hold: Boolean) {
        val xy = Regex("""(\d+),\s*(\d+)""").matchEntire(what)
        if (xy != null) return touch(windows().last(), xy.groupValues[1].toFloat(), xy.groupValues[2].toFloat(), hold)
        var view = find(what) ?: return println("! nothing shows '$what'")
        val sight = Rect()
        val margin = view.rootView.height / 4
        if (!view.getGlobalVisibleRect(sight) || sight.height() < view.height || sight.width() < view.width ||
                sight.top < margin / 2 || sight.bottom > view.rootView.height - margin / 2) {
            // Well inside the window, clear of bars that lie over the edges.
            view.requestRectangleOnScreen(Rect(0, -margin, view.width, view.height + margin), true)
            shadowOf(Looper.getMainLooper()).idle()
        }
        if (view.getGlobalVisibleRect(sight)) return touch(view.rootView, sight.exactCenterX(), sight.exactCenterY(), hold)
        if (view.width > 0 && view.height > 0) return println("! '$what' can't be scrolled into sight")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        if (hold) view.performLongClick() else view.performClick()
    }

    /**
     * The window decides which view takes the touch. Frames follow the looper's clock while the finger is down
     * (see drag): a running animation (a marquee) would otherwise move the clock a frame per frame, past the
     * long-press timeout under a short tap.
     */
    private fun touch(root: View, x: Float, y: Float, hold: Boolean) {
        ShadowChoreographer.setPaused(true)
        try { press(root, x, y, hold) } finally { ShadowChoreographer.setPaused(false) }
    }

    private fun press(root: View, x: Float, y: Float, hold: Boolean) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (hold) ViewConfiguration.getLongPressTimeout() + 100L else 50L))
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A finger put down at X1,Y1 of the top window (held there first for a long press) and moved to X2,Y2 through the points between. */
    private fun drag(arg: String, hold: Boolean) {
        val (x1, y1, x2, y2) = DRAG.matchEntire(arg.trim())?.groupValues?.drop(1)?.map { it.toFloat() }
            ?: return println("! drag X1,Y1 X2,Y2")
        val root = windows().last()
        // Frames follow the looper's clock while the finger is down: a view that asks for a frame after each frame
        // as long as it is held (a list at its edge, scrolling on) would otherwise never let the looper rest.
        ShadowChoreographer.setPaused(true)
        try { move(root, x1, y1, x2, y2, hold) } finally { ShadowChoreographer.setPaused(false) }
    }

    private fun move(root: View, x1: Float, y1: Float, x2: Float, y2: Float, hold: Boolean) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (hold) ViewConfiguration.getLongPressTimeout() + 100L else 16L))
        val steps = 20
        for (i in 1..steps) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0))
    }

    private fun type(arg: String) {
        val field = if (arg.startsWith("#")) find(arg.substringBefore(' ')) else null
        val text = if (field != null) arg.substringAfter(' ', "") else arg
        val target = (field as? NumberPicker ?: field as? EditText) ?: touchable().reversed().flatMap { views(it) }.filterIsInstance<EditText>()
            .let { fields -> fields.firstOrNull { it.hasFocus() } ?: fields.firstOrNull { it.isShown } }
        val wheel = target as? NumberPicker ?: target?.parent as? NumberPicker
        if (wheel == null) return (target as? EditText)?.setText(text) ?: println("! no field to type in")
        // A wheel turns to the value showing that text, as a finger's swipe would, telling its listener.
        val shown = wheel.displayedValues?.toList() ?: (wheel.minValue..wheel.maxValue).map { "$it" }
        val at = shown.indexOf(text).takeIf { it >= 0 } ?: shown.indexOfFirst { it.takeWhile(Char::isDigit).toIntOrNull() == text.toIntOrNull() }
        if (at < 0) return println("! the wheel shows no '$text'")
        ReflectionHelpers.callInstanceMethod<Any>(wheel, "setValueInternal",
            ClassParameter.from(Int::class.javaPrimitiveType, wheel.minValue + at), ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    }

    /** Answers the app's oldest open request for a result whose action is [wanted], as the phone's screen for it would. */
    private fun answer(wanted: (String?) -> Boolean, data: Intent, before: (Intent) -> Unit = {}) {
        val activity = top() ?: return
        var request = shadowOf(activity).nextStartedActivityForResult
        while (request != null && !wanted(request.intent.action)) request = shadowOf(activity).nextStartedActivityForResult
        if (request == null) return println("! the app asked for nothing")
        before(request.intent)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    /** Answers the app's request for a file (camera, document picker) with the file, as the phone's picker would. */
    private fun pick(path: String) {
        val file = File(path).absoluteFile
        answer({ it != PERMISSIONS && it != ACTION_SCAN }, Intent().setData(Documents.uri(file))) { request ->
            request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.let { out ->
                top()!!.contentResolver.openOutputStream(out)?.use { o -> file.inputStream().use { it.copyTo(o) } }
            }
        }
    }

    /** Puts a picture into the phone's album, as a photo taken earlier: the app's album screens list it. */
    private fun gallery(path: String) {
        val file = File(path).absoluteFile
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.name.lowercase()))
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
        })!!
        resolver.openOutputStream(uri)!!.use { o -> file.inputStream().use { it.copyTo(o) } }
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
        resolver.update(uri, ContentValues().apply {
            put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.WIDTH, size.outWidth)
            put(MediaStore.MediaColumns.HEIGHT, size.outHeight)
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        }, null, null)
    }

    /** Starts the app's dynamic shortcut with that label as the launcher does: its activities in a new task in place of the old one. */
    private fun shortcut(label: String) {
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java).dynamicShortcuts
        val shortcut = shortcuts.firstOrNull { it.shortLabel == label }
            ?: return println("! no shortcut '$label' (the launcher shows: ${shortcuts.joinToString { it.shortLabel ?: "" }})")
        val old = stack.toList()
        shortcut.intents!!.forEach { launch(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)) }
        old.forEach { it.get().finish() }
    }

    private companion object {
        const val PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        const val ACTION_SCAN = "com.huawei.hms.hmsscankit.action.SCAN"
        /** Two points of the top window, X1,Y1 X2,Y2: where a drag starts and where it ends. */
        val DRAG = Regex("""(\d+),\s*(\d+)\s+(\d+),\s*(\d+)""")
    }
}

/** The phone's documents provider: a picked file goes back as a content URI that gives the file's type and bytes. */
class Documents : ContentProvider() {
    companion object {
        const val AUTHORITY = "phone.documents"
        private val files = mutableListOf<File>()

        fun uri(file: File): Uri {
            files += file
            return Uri.parse("content://$AUTHORITY/${files.size - 1}/${Uri.encode(file.name)}")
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

/**
 * The phone's media store: Robolectric's, which also takes a picture inserted with a wildcard type
 * (image, any subtype), as a phone's does, typing it from its name.
 */
class Album : ContentProvider() {
    companion object {
        lateinit var store: ContentProvider
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = store.getType(uri)
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = store.query(uri, p, s, a, o)
    override fun query(uri: Uri, p: Array<out String>?, args: Bundle?, signal: CancellationSignal?) = store.query(uri, p, args, signal)
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val type = values?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
        if (type != null && type.endsWith("/*")) {
            val name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).orEmpty().lowercase()
            values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name) ?: type)
        }
        return store.insert(uri, values).also { println("(the album holds ${values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)})") }
    }
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = store.update(uri, values, s, a)
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = store.delete(uri, s, a)
    override fun openFile(uri: Uri, mode: String) = store.openFile(uri, mode)
}
