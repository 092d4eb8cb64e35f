/*
 * Inflates every generated view binding class in the compiled output and collects each one that
 * throws, so a single broken layout is named in the failure message instead of stopping the run.
 */
package com.welvalor.wrongbook.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.welvalor.wrongbook.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /** Every binding in the build finds each view it binds in its layout, of the class it casts to. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // The path is relative to the working directory, and list() returns null when the folder
        // is missing, which makes the !! fail the test.
        val bindings = File("target/classes/com/welvalor/wrongbook/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Keeps an empty or partial class folder from passing with almost nothing checked.
        assertTrue(bindings.size > 40)
        val failed = bindings.mapNotNull { name ->
            val cls = Class.forName("com.welvalor.wrongbook.databinding.$name")
            // Reflection wraps the binding's own exception in an InvocationTargetException, so the
            // message reports its cause when there is one.
            runCatching { cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) }
                .exceptionOrNull()?.let { "$name: ${(it.cause ?: it)}" }
        }
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }
}
