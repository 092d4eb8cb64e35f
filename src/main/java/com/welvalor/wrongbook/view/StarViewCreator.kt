/*
 * Acts as a no-argument function that builds a new StarView with the stored context on every call.
 */
package com.welvalor.wrongbook.view

import android.content.Context

internal class StarViewCreator(private val context: Context) : () -> StarView by { StarView(context) }
