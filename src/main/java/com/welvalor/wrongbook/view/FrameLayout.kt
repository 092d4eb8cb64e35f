/*
 * Root frame of the app's popup windows; the popup puts its own view inside it and closes when a
 * tap reaches the frame itself.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet

class FrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.FrameLayout(context, attrs)
