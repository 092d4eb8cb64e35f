/*
 * Focusable popup listing the labels "1班" to "30班" and preselecting the one equal to className;
 * choosing a label passes it to listener and then dismisses.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.welvalor.wrongbook.adapter.ContentAdapter9
import com.welvalor.wrongbook.container.ClassPopupContainer
import com.xulin.display.extension.dp

class ClassPopup(
    val className: String,
    val context: Context,
    val attrs: AttributeSet? = null,
    val listener: (String) -> Unit
) : BasePopupWindow(140.dp, 450.dp, context, null, attrs) {
    /**
     * Assigned by view() during base construction, so it is already set when init below reads it.
     */
    lateinit var container: ClassPopupContainer

    override fun view(context: Context): View {
        container = ClassPopupContainer(context)
        return container
    }

    init {
        isFocusable = true
        val content = ArrayList<String>()
        // Stays 0, the first label, when className matches none; for "5班" the loop sets it to 4.
        var selected = 0
        for (i in 1 .. 30) {
            val classData = "${i}班"
            content.add(classData)
            if (classData == className) {
                selected = i - 1
            }
        }
        container.content.adapter = ContentAdapter9(selected, content) {
            listener(it)
            dismiss()
        }
    }
}
