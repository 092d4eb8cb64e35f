/*
 * Shows a practice menu whose entries each open one activity, plus a banner that opens an external
 * link in a viewer. Which entries are visible is worked out again on every resume from two stored
 * settings: reviewMode hides search, and learnMaterialDisplay lists two-digit codes for the
 * entries to show.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import com.welvalor.base.mmkv.learnMaterialDisplay
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.activity.ErrorActivity
import com.welvalor.wrongbook.activity.ExpandActivity
import com.welvalor.wrongbook.activity.FormulaActivity
import com.welvalor.wrongbook.activity.HistoryActivity
import com.welvalor.wrongbook.activity.TipsActivity
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentPracticeBinding

class PracticeFragment : BaseFragment2<FragmentPracticeBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.banner.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("https://store.example")
            )
            // ACTION_VIEW leaves it to the system to choose which app handles the link.
            startActivity(intent)
        }

        viewBinding.history.setOnClickListener {
            val i = Intent(activity, HistoryActivity::class.java)
            startActivity(i)
        }

        viewBinding.error.setOnClickListener {
            val i = Intent(activity, ErrorActivity::class.java)
            startActivity(i)
        }

        viewBinding.formula.setOnClickListener {
            val i = Intent(activity, FormulaActivity::class.java)
            startActivity(i)
        }

        viewBinding.expand.setOnClickListener {
            val i = Intent(activity, ExpandActivity::class.java)
            startActivity(i)
        }

        viewBinding.tips.setOnClickListener {
            val i = Intent(activity, TipsActivity::class.java)
            startActivity(i)
        }
    }

    override fun onResume() {
        super.onResume()
        // In review mode the search entry is hidden.
        viewBinding.search.isGone = reviewMode
        // A null setting counts as empty, so no code matches and all five entries are hidden.
        val m = learnMaterialDisplay ?: ""
        // Code "00" turns on every entry; each other code turns on one. Example: "01,03" shows
        // expand and error and hides history, formula and tips.
        val b00 = m.contains("00")
        val b01 = m.contains("01")
        val b02 = m.contains("02")
        val b03 = m.contains("03")
        val b04 = m.contains("04")
        val b05 = m.contains("05")
        viewBinding.history.isGone = !(b00 || b02)
        viewBinding.error.isGone = !(b00 || b03)
        viewBinding.formula.isGone = !(b00 || b04)
        viewBinding.expand.isGone = !(b00 || b01)
        viewBinding.tips.isGone = !(b00 || b05)
    }

    /**
     * No view model, so the base class gets null.
     */
    override fun getBaseModel(): CoreModel? = null
}
