/*
 * Whether a problem with the same stem is stored already.
 */
package com.welvalor.base.response

data class ProblemRepeat(
    val repeat: Boolean?
)
