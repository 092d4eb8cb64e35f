/*
 * Copies the answer and remark inputs into the current problem after waiting, and is meant to be
 * called from a coroutine.
 */
package com.welvalor.wrongbook.fragment

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import kotlinx.coroutines.delay

/** Waits, then copies the answer and remark inputs into the current problem. */
suspend fun saveAfterDelay(
    fragment: ProblemFragment,
    time: Long,
) {
    // delay is cancellable, so cancelling the coroutine during the wait skips the copy entirely.
    delay(time)
    // Each input is found as child 0 of child 1 of its label view. If any step has a different
    // type, that field is silently left unchanged.
    with(fragment) {
        (container.label.answer as? ViewGroup)?.get(1)?.let { view ->
            (view as? LinearLayoutCompat)?.get(0)?.let {
                (it as? AppCompatEditText)?.let { editText ->
                    model.problem.currentAnswer().text = editText.text.toString()
                }
            }
        }
        (container.label.remark as? ViewGroup)?.get(1)?.let { view ->
            (view as? LinearLayoutCompat)?.get(0)?.let {
                (it as? AppCompatEditText)?.let { editText ->
                    model.problem.remark.text = editText.text.toString()
                }
            }
        }
        // This runs only after both text fields have been written.
        model.problem.currentProblem()
    }
}
