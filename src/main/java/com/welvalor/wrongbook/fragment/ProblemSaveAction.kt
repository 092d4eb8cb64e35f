/*
 * Delay is in milliseconds. model.selectedIndex must be within the range of problems, or indexing
 * throws.
 */
package com.welvalor.wrongbook.fragment

import kotlinx.coroutines.delay

private class ProblemSaveAction(private val time: Long, private val fragment: ProblemNormalFragment) {
    // Waits, then uploads the labels of the currently selected problem.
    suspend fun execute() {
        delay(time)
        val origin = fragment.model.problems[fragment.model.selectedIndex]
        fragment.labelModel.problem = origin
        fragment.labelModel.uploadContent()
    }
}
