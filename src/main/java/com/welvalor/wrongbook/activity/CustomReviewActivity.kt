/*
 * Builds a custom review from a time range, subjects, mastery levels and error sources, then asks
 * the backend for the matching review set. onCreate wires the click handlers and fills three lists
 * through the view model, which holds the shared state: timeType, the start and end dates, and the
 * id lists. request checks the choices and copies the selected ids into the model.
 * bookConsolidationGetNewCustom then hands them to the model, which either reports an error in a
 * dialog or opens TodayReviewActivity.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.myandroidframework.widget.BaseItemDecoration
import com.blankj.utilcode.util.SizeUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.CustomReviewActivityAdapter
import com.welvalor.wrongbook.adapter.ItemCheckBoxBlueAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityCustomReviewBinding
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HintDialog_1btn
import com.welvalor.wrongbook.model.CustomReviewActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup3

/**
 *Description 自定义复习
 */
class CustomReviewActivity : BaseActivity2<ActivityCustomReviewBinding>() {

    /**
     * The same instance is returned by getBaseModel, so the base activity and this screen share
     * one model.
     */
    private val model: CustomReviewActivityModel by viewModels()

    //选择科目
    private val subjectAdapter = CustomReviewActivityAdapter()

    //选择错题掌握程度
    private val typeAdapter = ItemCheckBoxBlueAdapter()

    //选择错题来源
    private val sourceAdapter = ItemCheckBoxBlueAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.apply {
            ivBack.setOnClickListener { finish() }

            //选择时间
            stvSelectData.setOnClickListener {
                // item.id is a string that is parsed with toInt to give timeType.
                SelectSinglePopup3("", model.dates, mActivity) { position, item, select ->
                    model.timeType = item.id.toInt()
                    stvSelectData.text = item.des
                    // The custom date group is shown only for items with isCustom, and request
                    // checks the dates only while this group is visible.
                    groupCustomData.visibility = if (item.isCustom) View.VISIBLE else View.GONE
                }.showAsDropDown(it)
            }

            //选择开始时间和结束时间
            svCustomBg.setOnClickListener {
                // The two dialogs are chained, so the end date is asked for only after a start
                // date is picked. Both dates are written only when both are chosen, so cancelling
                // the second dialog keeps the earlier values.
                DateDialog.show(
                    supportFragmentManager,
                    "请选择开始时间",
                    "下一步"
                ) {
                    val dateFrom = this
                    DateDialog.show(
                        supportFragmentManager,
                        "请选择结束时间",
                        "完成"
                    ) {
                        model.startDate = dateFrom
                        model.endDate = this
                        tvStartData.text = dateFrom
                        tvEndData.text = this
                    }
                }
            }

            //开始复习
            stvStartReview.setOnClickListener {
                request()
            }

            //选择考试科目
            val recyclerViewXzkm = recyclerViewXzkm
            // 10dp is converted to pixels and used for both spacings.
            val spacing = SizeUtils.dp2px(10f).toFloat()
            recyclerViewXzkm.addItemDecoration(BaseItemDecoration(spacing, spacing))
            recyclerViewXzkm.adapter = subjectAdapter

            //选择错题掌握程度
            recyclerViewXzlx.adapter = typeAdapter

            //选择错题来源
            recyclerViewCtly.adapter = sourceAdapter
        }

        // The lists arrive through callbacks. Until they do, the adapters are empty and request
        // returns without doing anything.
        model.getSubject2 { subjectAdapter.setList(model.subject) }

        model.initDates()
        //初始化错题来源和错题掌握程度
        model.getLabel(
            {
                // The first callback fills the sources and the second fills the mastery levels.
                sourceAdapter.setList(model.sourceSelect)
            }, {
                typeAdapter.setList(model.masterySelect)
            }
        )
    }

    /**
     * 选择
     */
    private fun request() {
        //检验时间
        if (viewBinding.groupCustomData.visibility == View.VISIBLE) {
            if (model.startDate == "" || model.endDate == "") {
                ToasterUtilsI.warning("请选择日期")
                return
            }
        }

        val subjectList = subjectAdapter.data
        val typeList = typeAdapter.data
        val sourceList = sourceAdapter.data

        //检验是否有科目
        if (subjectList.isEmpty()) {
            // Empty lists stop the request silently, with no message.
            return
        }

        //检验是否有掌握程度
        if (typeList.isEmpty()) {
            return
        }

        //检验是否有错题来源
        if (sourceList.isEmpty()) {
            return
        }

        // The lists are cleared first so repeated taps do not add ids twice.
        model.subjectIdList.clear()
        model.masterLevelList.clear()
        model.errorSourceList.clear()

        //判断是否是全选，全选，填入第一项之后所有项的id，不是全选，填入选中项的id
        val contentress = subjectList[0]
        // Item 0 acts as "select all". For [all, A, B] with all selected, the ids of A and B are
        // sent. If only B is selected, only B's id is sent. If nothing is selected, the list stays
        // empty.
        if (contentress.isSelected) {
            val size = subjectList.size
            for (i in 1 until size) model.subjectIdList.add(subjectList[i].id)
        } else {
            for (content in subjectList) {
                if (content.isSelected) model.subjectIdList.add(content.id)
            }
        }

        // Mastery levels follow the same select-all rule as subjects.
        val content2 = typeList[0]

        //判断是否是全选，全选，填入第一项之后所有项的id，不是全选，填入选中项的id
        if (content2.isSelected) {
            val size = typeList.size
            for (i in 1 until size) model.masterLevelList.add(typeList[i].id)
        } else {
            for (content in typeList) {
                if (content.isSelected) model.masterLevelList.add(content.id)
            }
        }
        // Sources follow the same select-all rule.
        val content3 = sourceList[0]

        //判断是否是全选，全选，填入第一项之后所有项的id，不是全选，填入选中项的id
        if (content3.isSelected) {
            val size = sourceList.size
            for (i in 1 until size) model.errorSourceList.add(sourceList[i].id)
        } else {
            for (content in sourceList) {
                if (content.isSelected) model.errorSourceList.add(content.id)
            }
        }


        //去请求后台
        bookConsolidationGetNewCustom()
    }

    /**
     * 根据选择，请求后台
     */
    private fun bookConsolidationGetNewCustom() {
        // The first callback handles failure by showing the message in a one-button dialog. The
        // second passes the result to TodayReviewActivity with false.
        model.bookConsolidationGetNewCustom(
            {
                HintDialog_1btn(mActivity, it.message).show()
            }, {
                TodayReviewActivity.start(mActivity, false, it)
            })
    }

    override fun getBaseModel(): CoreModel = model
}
