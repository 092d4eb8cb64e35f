/*
 * Applies a paper choice to the model and to the paper and problem text fields of a LabelView2.
 * Null clears both choices and restores both prompts. Choosing a new paper always drops the
 * selected problem, because a problem number belongs to a paper.
 */
package com.welvalor.wrongbook.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.labelCameraClass
import com.welvalor.wrongbook.view.LabelView2

class ProblemFragmentPaperSelectHandler(
    private val fragment: ProblemFragment,
    private val labelView: LabelView2,
) : Function1<Content?, Unit> {
    /**
     * Only the first child of each label row is written, and only when it is an AppCompatTextView.
     */
    override fun invoke(content: Content?) {
        when (content) {
            null -> {
                fragment.model.selectedPaper = null
                fragment.model.selectedProblem = null
                (labelView.classPaper.getChildAt(0) as? AppCompatTextView)?.text =
                    "请点此选择试卷名称"
                (labelView.classProblem.getChildAt(0) as? AppCompatTextView)?.text =
                    "请点此选择题号"
            }

            else -> {
                // Papers are compared by des, not id, so picking a paper with the same name again
                // changes nothing and keeps the chosen problem.
                if (content.des != fragment.model.selectedPaper?.des) {
                    fragment.model.selectedPaper = content
                    fragment.model.selectedProblem = null
                    (labelView.classPaper.getChildAt(0) as? AppCompatTextView)?.text =
                        "${content.parentDes}${content.des}"
                    (labelView.classProblem.getChildAt(0) as? AppCompatTextView)?.text =
                        "请点此选择题号"
                    // The new paper is persisted as the camera class label only when it actually
                    // changed.
                    labelCameraClass = fragment.model.selectedPaper
                }
            }
        }
    }
}
