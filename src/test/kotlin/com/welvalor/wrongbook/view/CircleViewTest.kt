/*
 * Checks under Robolectric, with a plain Application, that CircleView sets radius from its
 * measured width: an exact 80×80 measure gives 40, and measuring again at 30 wide and 80 high
 * gives 15, so each measure replaces the earlier value.
 */
package com.welvalor.wrongbook.view

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircleViewTest {
    @Test
    fun radiusFollowsTheMeasuredWidth() {
        val view = CircleView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        assertEquals(40f, view.radius)
        view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        assertEquals(15f, view.radius)
    }
}
