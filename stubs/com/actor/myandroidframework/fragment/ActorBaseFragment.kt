/*
 * Replacement for MyAndroidFrameWork's ActorBaseFragment, written from its callers: base/BaseFragment.kt,
 * base/BaseFragment2.kt and the fragments under them (getText/isEmpty in fragment/MineFragment.kt,
 * getPage/setLoadMoreState in fragment/PaperFragment.kt and ProblemFragment2.kt). mActivity is the
 * host activity, set in onAttach; mFragment is the fragment itself (read from outside in
 * fragment/PicDetailDownloadHandler.kt, so both are public).
 */
package com.actor.myandroidframework.fragment

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.actor.myandroidframework.dialog.ShowNetWorkLoadingDialogable
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class ActorBaseFragment : Fragment(), ShowNetWorkLoadingDialogable {

    /** The host activity; set in onAttach. */
    lateinit var mActivity: FragmentActivity

    /** This fragment. */
    val mFragment: Fragment
        get() = this

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    /** The text of a TextView (EditText included), else the object's toString(); "" for null. */
    protected fun getText(obj: Any?): String = when (obj) {
        null -> ""
        is TextView -> obj.text.toString()
        else -> obj.toString()
    }

    /**
     * True when any argument is empty: null, empty text (also a TextView's text), an
     * empty collection, map or array.
     */
    protected fun isEmpty(vararg objs: Any?): Boolean = objs.any { obj ->
        when (obj) {
            null -> true
            is TextView -> obj.text.isNullOrEmpty()
            is CharSequence -> obj.isEmpty()
            is Collection<*> -> obj.isEmpty()
            is Map<*, *> -> obj.isEmpty()
            is Array<*> -> obj.isEmpty()
            else -> false
        }
    }

    /**
     * The page to request next, counting from 1: 1 on refresh or while the adapter holds less than
     * one full page, else the page after the ones it holds.
     */
    protected fun getPage(adapter: BaseQuickAdapter<*, *>, isRefresh: Boolean, size: Int): Int {
        val count = adapter.data.size
        return if (isRefresh || size <= 0 || count < size) 1 else count / size + 1
    }

    /** Marks load-more as ended when the page came back short (or null), else as complete. */
    protected fun setLoadMoreState(adapter: BaseQuickAdapter<*, *>, list: List<*>?, size: Int) {
        if (list == null || list.size < size) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
