/*
 * Shows four entry tiles, each opening a fixed activity, inside PracticeFragment2Container, which
 * serves as the fragment's root view. On each resume the icons and captions are reset based on the
 * des of the stored userGradeSelected. One exact des value gets an alternative set of icons and
 * captions. Any other value, or no stored grade, gets the default set. The click targets are set
 * once in onViewCreated and do not change with the captions.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.ErrorActivity
import com.welvalor.wrongbook.activity.ExpandActivity
import com.welvalor.wrongbook.activity.FormulaActivity
import com.welvalor.wrongbook.activity.HistoryActivity
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PracticeFragment2Container

class PracticeFragment2 : BaseFragment() {

    val content by lazy { PracticeFragment2Container(requireActivity()) }
    override fun getBaseModel(): CoreModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lazily built container is the root view itself, with no wrapper.
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Targets never depend on the captions set in onResume, so a tile relabelled for the
        // alternative set still opens the same activity.
        content.formulaBorder.setOnClickListener {
            startActivity(Intent(requireActivity(), FormulaActivity::class.java))
        }
        content.expandBorder.setOnClickListener {
            startActivity(Intent(requireActivity(), ExpandActivity::class.java))
        }
        content.historyBorder.setOnClickListener {
            startActivity(Intent(requireActivity(), HistoryActivity::class.java))
        }
        content.errorBorder.setOnClickListener {
            startActivity(Intent(requireActivity(), ErrorActivity::class.java))
        }
    }

    /**
     * Runs on every resume, so a grade chosen on another screen shows up as soon as the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        // Matches des exactly; a null grade or null des falls into the else branch.
        when (userGradeSelected?.des) {
            "驾考" -> {
                // Alternative icon and caption set for this one des value.
                content.formulaIcon.setImageResource(R.drawable.ic_review_main_word_formula)
                content.expandIcon.setImageResource(R.drawable.ic_review_main_word_expand)
                content.historyIcon.setImageResource(R.drawable.ic_review_main_word_history)
                content.errorIcon.setImageResource(R.drawable.ic_review_main_word_error)
                content.formulaDes.text = "易错题"
                content.expandDes.text = "图片题"
                content.historyDes.text = "文字题"
                content.errorDes.text = "图标"
            }

            else -> {
                // Default icon and caption set for every other grade.
                content.formulaIcon.setImageResource(R.drawable.ic_main_word_formula)
                content.expandIcon.setImageResource(R.drawable.ic_main_word_expand)
                content.historyIcon.setImageResource(R.drawable.ic_main_word_history)
                content.errorIcon.setImageResource(R.drawable.ic_main_word_error)
                content.formulaDes.text = "公式大全"
                content.expandDes.text = "思维拓展"
                content.historyDes.text = "名师精选"
                content.errorDes.text = "易错专辑"
            }
        }
    }
}
