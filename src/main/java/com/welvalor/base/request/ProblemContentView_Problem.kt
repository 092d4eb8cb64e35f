/*
 * A problem written as JSON rather than HTML: its stem and its options, as the structured problem
 * view shows them.
 */
package com.welvalor.base.request

data class ProblemContentView_Problem(
    val title: String? = null,
    val options: ArrayList<String>? = null
)
