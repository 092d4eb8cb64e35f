/*
 * Applies a problem-number choice to the model and to the problem text field of a LabelView2. Null
 * clears the choice and restores the prompt.
 */
package com.welvalor.wrongbook.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.activity.TitleDetailActivity
import com.welvalor.wrongbook.view.LabelView2

class ProblemFragmentProblemSelectHandler(
    private val fragment: ProblemFragment,
    private val labelView: LabelView2,
) : Function1<Content?, Unit> {
    override fun invoke(content: Content?) {
        when (content) {
            null -> {
                fragment.model.selectedProblem = null
                (labelView.classProblem.getChildAt(0) as? AppCompatTextView)?.text =
                    "请点此选择题号"
            }

            else -> {
                (fragment.activity as? TitleDetailActivity)?.unSaveAll()
                // When the host is a TitleDetailActivity, unSaveAll runs before the new problem is
                // stored.
                fragment.model.selectedProblem = content
                (labelView.classProblem.getChildAt(0) as? AppCompatTextView)?.text =
                    content.des
            }
        }
    }
}
