/*
 * Replacement for MyAndroidFrameWork's ActorApplication, written from its subclass
 * common/MyApplication.kt: onCreate sets up the kits the app relies on (blankj Utils.init, MMKV)
 * and a crash handler that reports to onUncaughtException; isAppDebug is read as a property.
 */
package com.actor.myandroidframework.application

import android.app.Application
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

abstract class ActorApplication : Application() {

    /** Whether this build is debuggable (the manifest's android:debuggable). */
    protected val isAppDebug: Boolean
        get() = AppUtils.isAppDebug()

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        current = this
        installCrashHandler()
    }

    /** Called for an exception no thread caught, before the default handling; logs it. */
    protected open fun onUncaughtException(e: Throwable?) {
        LogUtils.error(android.util.Log.getStackTraceString(e))
    }

    private companion object {
        /** The running application; a new one (as under Robolectric, one per test) takes over. */
        @Volatile
        var current: ActorApplication? = null
        var installed = false

        /** Installed once per process; it reports to the current application, then hands on. */
        @Synchronized
        fun installCrashHandler() {
            if (installed) return
            installed = true
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                try {
                    current?.onUncaughtException(e)
                } finally {
                    previous?.uncaughtException(thread, e)
                }
            }
        }
    }
}
