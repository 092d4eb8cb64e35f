/*
 * Hosts practice pages inside a container view built in code, which serves as this fragment's root
 * view. A PracticeFragment is put into R.id.content when the view is created and shown again on every
 * resume. Page swaps hide the current child and show or add the target, and currentFragment tracks
 * which child is on top. The view model is shared with the host activity, and the help button
 * opens a HelpDialog.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ValuableBookFragmentContainer
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.model.ProblemFragmentModel

/**
 * 好题主页碎片
 */
class ValuableBookFragment : BaseFragment() {

    var showPaper = false
    /**
     * activityViewModels returns the activity-scoped instance, so other fragments of the same
     * activity see the same model.
     */
    private val model by activityViewModels<ProblemFragmentModel>()
    private val practice by lazy { PracticeFragment() }
    private val carPractice by lazy { PracticeFragment2() }
    /**
     * The container is built from the host activity on first use, so it must not be touched before
     * this fragment is attached.
     */
    private val content by lazy { ValuableBookFragmentContainer(requireActivity()) }
    /**
     * Set by showFirstFragment; showFragment reads it, so showFirstFragment must run before any
     * swap.
     */
    private lateinit var currentFragment: Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        content.help.setOnClickListener {
            val dialog = HelpDialog(10)
            dialog.show(childFragmentManager)
        }

        //首次显示页面
        showFirstFragment(practice)
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun onResume() {
        super.onResume()
        //重新进入练习界面
        showFragment(practice)
    }

    private fun showFirstFragment(fragment: Fragment) {
        try {
            currentFragment = fragment
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.content, currentFragment)
            // commitAllowingStateLoss does not throw when state is already saved, but such a
            // change may not survive a restore.
            transaction.commitAllowingStateLoss()
            // Running the transaction now makes isAdded and isVisible current for the next swap.
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showFragment(fragment: Fragment) {
        try {
            // A target already on screen needs no transaction.
            if (fragment.isVisible) return
            val transaction = childFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            currentFragment = fragment
            // An added fragment is only shown again and keeps its state; one not yet added is
            // attached to R.id.content.
            if (fragment.isAdded) {
                transaction.show(currentFragment)
            } else {
                transaction.add(R.id.content, currentFragment)
            }
            transaction.commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
