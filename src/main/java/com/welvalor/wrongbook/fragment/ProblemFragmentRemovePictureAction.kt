/*
 * Removes one picture path from a problem content and then redraws the fragment.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Problem2

class ProblemFragmentRemovePictureAction(
    private val content: Problem2.Content,
    private val index: Int,
    private val fragment: ProblemFragment,
) : () -> Unit {
    override fun invoke() {
        content.removePath(index)
        // Refreshing after the removal lets the redraw show the shortened path list.
        fragment.refreshProblem()
    }
}
