/*
 * Replacement for MyAndroidFrameWork's BaseCountDownTimer, written from its callers
 * activity/SplashActivity.kt and dialog/HomeFragmentGuideDialog.kt: a count-down on the main looper
 * that can be paused and resumed. start() (re)starts from the full time and ticks at once;
 * onTick gets the time left every interval, onFinish runs when it reaches 0. pause() keeps the time
 * left, resume() continues from it (and does nothing unless paused), cancel() stops for good.
 */
package com.actor.myandroidframework.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

abstract class BaseCountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopTimeInFuture = 0L
    private var millisLeftWhenPaused = 0L
    private var paused = false

    /** True from start() until onFinish or cancel(), also while paused. */
    private var running = false

    /** Bumped by start(), resume() and cancel(), so a tick whose onTick restarted the timer stops. */
    private var generation = 0

    private val tick = object : Runnable {
        override fun run() {
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                running = false
                onFinish()
                return
            }
            val tickGeneration = generation
            val tickStart = SystemClock.elapsedRealtime()
            onTick(millisLeft)
            // The time onTick took is taken off the wait; the last wait ends at the finish time.
            val took = SystemClock.elapsedRealtime() - tickStart
            var delay = if (millisLeft < countDownInterval) millisLeft - took else countDownInterval - took
            while (delay < 0) delay += countDownInterval
            if (tickGeneration == generation && running && !paused) handler.postDelayed(this, delay)
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    @Synchronized
    fun start(): BaseCountDownTimer {
        handler.removeCallbacks(tick)
        generation++
        paused = false
        running = true
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
        return this
    }

    @Synchronized
    fun pause() {
        if (paused || !running) return
        handler.removeCallbacks(tick)
        millisLeftWhenPaused = (stopTimeInFuture - SystemClock.elapsedRealtime()).coerceAtLeast(0)
        paused = true
    }

    @Synchronized
    fun resume() {
        if (!paused) return
        generation++
        paused = false
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeftWhenPaused
        handler.post(tick)
    }

    @Synchronized
    fun cancel() {
        handler.removeCallbacks(tick)
        generation++
        paused = false
        running = false
    }
}
