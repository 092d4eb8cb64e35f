/*
 * Supplies a blank row view built from the parent's context.
 */
package com.welvalor.wrongbook.common.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(parent: View) : RecyclerView.ViewHolder(View(parent.context))
