/*
 * Shows a shadow popup that lists grades in two columns: a parent list of groups and a child list
 * holding the grades of the chosen group. On creation it hides the title and close views and wires
 * the adapters. It then copies gradeId and isShowWrongNum into the shared model, requests data and
 * shows a loading dialog. The contentSuccess observer closes that dialog and fills the child list
 * with the first group's grades. Picking a grade either reports it straight to listener, or, when
 * isChangeGrade is set, asks the model to change grade and reports model.selectedGrade in that
 * call's callback.
 */
package com.welvalor.wrongbook.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.layout.ShapeConstraintLayout
import com.lxj.xpopup.impl.PartShadowPopupView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ChildAdapter2
import com.welvalor.wrongbook.adapter.ParentAdapter4
import com.welvalor.wrongbook.dialog.GifLoadingDialog
import com.welvalor.wrongbook.dialog.HintDialog6
import com.welvalor.wrongbook.model.GradeNormalDialogModel
import com.xulin.display.extension.getDp

/**
 * 年级
 */
class GradeNormalView(
    private val activity: FragmentActivity,
    private val fragment: Fragment?,
    private val isShowWrongNum: Boolean = false,
    private val isChangeGrade: Boolean = false,
    private val listener:(bean: Content)->Unit,
) : PartShadowPopupView(activity) {

    /**
     * Stays empty unless setGradeId is called before onCreate, because onCreate copies it into the
     * model only once.
     */
    private var gradeId: String = ""
    private var recyclerViewParent: RecyclerView? = null
    private var recyclerViewChild: RecyclerView? = null
    /**
     * Holds whichever loading dialog is showing, so observers and callbacks can dismiss it and
     * clear the reference.
     */
    private var loadDialog: GifLoadingDialog? = null
    private var contentObserver: Observer<Any?>? = null
    private var hintObserver: Observer<Any?>? = null

    /** 有Fragment时使用Fragment的ViewModel，否则使用Activity的ViewModel */
    private val model: GradeNormalDialogModel by lazy {
        ViewModelProvider(fragment ?: activity)[GradeNormalDialogModel::class.java]
    }

    // 根据当前PopupWindow是基于Fragment还是Activity来决定使用fragment的childFragmentManager还是activity的supportFragmentManager

    private val parentAdapter by lazy {
        // Tapping a parent row replaces the child list with that row's grades.
        ParentAdapter4(model.content){
            childAdapter.setNewInstance(it)
        }
    }

    private val childAdapter by lazy {
        // Rows flagged isTips are ignored, so only real grade rows select anything.
        ChildAdapter2 { it, isTips ->
            if (!isTips){
                model.selectedGrade = it

                if (isChangeGrade) {
                    // This callback closes the loading dialog shown below, reports the stored
                    // selectedGrade and closes the popup.
                    model.changeGrade(it.id) {
                        loadDialog?.dismiss()
                        loadDialog = null
                        // 处理更改年级逻辑
                        model.selectedGrade?.let { it1 -> listener.invoke(it1) }
                        dismiss()
                    }

                    loadDialog = GifLoadingDialog()
                    loadDialog?.show(fragment?.childFragmentManager ?: activity.supportFragmentManager)
                }else{
                    listener(it)
                    dismiss()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        model.isShowCustom = false
        findViewById<ShapeConstraintLayout>(R.id.cons).apply {
            // Flattens the top corners, then rebuilds the background so the new radii take effect.
            this.shapeDrawableBuilder.topLeftRadius = 0f
            this.shapeDrawableBuilder.topRightRadius = 0f
            this.shapeDrawableBuilder.buildBackgroundDrawable()
        }
        findViewById<View>(R.id.tv_title).visibility = View.GONE
        findViewById<View>(R.id.iv_close).visibility = View.GONE
        recyclerViewParent = findViewById(R.id.recycler_view_parent)
        recyclerViewChild = findViewById(R.id.recycler_view_child)

        // The observer is bound to the fragment or activity lifecycle and is removed while the
        // popup is off the window. The child list is filled only when a first group exists.
        contentObserver = Observer<Any?> {
            loadDialog?.dismiss()
            loadDialog = null
            parentAdapter.notifyDataSetChanged()
            model.content.firstOrNull()?.let { group -> childAdapter.setNewInstance(group.childs) }
        }.also { model.contentSuccess.observe(fragment ?: activity, it) }

        // In the hint dialog, the first action calls setNeedRecommend and the second calls
        // addAdult.
        hintObserver = Observer<Any?> {
            HintDialog6({
                model.setNeedRecommend()
            },{
                model.addAdult()
            }).show(fragment?.childFragmentManager ?: activity.supportFragmentManager)
        }.also { model.showHint.observe(fragment ?: activity, it) }

        recyclerViewParent?.adapter = parentAdapter
        recyclerViewChild?.adapter = childAdapter

        // Both values are set before getGradeWrongNum so the request can read them.
        model.gradeId = gradeId
        model.isShowWrongNum = isShowWrongNum
        model.getGradeWrongNum()

        // Both branches keep the dialog in loadDialog so that contentSuccess can dismiss it. They
        // differ only in the fragment manager they use.
        GifLoadingDialog().apply {
            if (fragment != null) {
                loadDialog = this
                show(fragment.childFragmentManager)
            } else {
                loadDialog = this
                show(this@GradeNormalView.activity.supportFragmentManager)
            }
        }
    }

    /**
     * Returns this so the call can be chained before the popup is shown.
     */
    fun setGradeId(gradeId:String):GradeNormalView{
        this.gradeId = gradeId
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        contentObserver?.let { model.contentSuccess.observe(fragment ?: activity, it) }
        hintObserver?.let { model.showHint.observe(fragment ?: activity, it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        contentObserver?.let { model.contentSuccess.removeObserver(it) }
        hintObserver?.let { model.showHint.removeObserver(it) }
    }

    override fun getPopupHeight(): Int {
        // A fixed height of 758, converted by getDp.
        return 758.getDp()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_grade_normal
    }

}
