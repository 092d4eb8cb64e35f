/*
 * Removes the picture at index from five parallel lists of a problem, then refreshes. The lists
 * must stay equal in length for this to work.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Problem3

internal class RemoveProblemPictureAction(
    private val problem: Problem3, private val index: Int, private val f: ProblemNormalFragment,
) : () -> Unit {
    override fun invoke() {
        problem.problemPath.removeAt(index)
        problem.problemPicture.removeAt(index)
        problem.oldProblemPath.removeAt(index)
        problem.oldProblemPicture.removeAt(index)
        problem.degree.removeAt(index)
        f.refreshProblem()
    }
}
