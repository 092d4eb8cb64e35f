/*
 * Runs a review session that walks through the questions of one wrong-question bean, one at a
 * time. onCreate decodes the bean from JSON, loads its question list into the view model and wires
 * the buttons. onResume calls getDetail, which loads and shows the question at model.position
 * through setContent. Once position passes the end of the list, getDetail submits the round and
 * either starts another one or opens the report screen. Each rating button flags the current item,
 * bumps a counter, and commit advances position and calls getDetail again.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.welvalor.base.extension.getHtml
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityTodayReviewBinding
import com.welvalor.wrongbook.dialog.HintDialog_2btn
import com.welvalor.wrongbook.model.TodayReviewActivityModel

class TodayReviewActivity : BaseActivity2<ActivityTodayReviewBinding>() {
    /**
     * Defaults to true when the extra is absent. It picks both the reviewType sent to the model
     * and the title text.
     */
    private var isTodayReview: Boolean = true
    private var bean: BookConsolidationGetNewTodayBean? = null
    private val model: TodayReviewActivityModel by viewModels()
    /**
     * Set just before opening TitleDetailActivity3. The setContent run by the next onResume then
     * leaves the answer and note panels as they were instead of covering them again. It is cleared
     * on that first use.
     */
    private var isJump2Edit = false
    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isTodayReview = intent.getBooleanExtra("isTodayReview", true)
        bean = GsonUtils.fromJson(
            intent.getStringExtra("bean"),
            BookConsolidationGetNewTodayBean::class.java
        )

        model.reviewId = bean?.reviewId
        // Custom review maps to 2 and today's review to 1.
        model.reviewType = if (!isTodayReview) 2 else 1
        model.finalItems.clear()
        bean?.errorQuestionList?.let {
            model.finalItems.addAll(it)
        }
        // copyItems is the working list indexed by model.position, while finalItems keeps the full
        // list whose size goes to the report. For example, a bean with 5 questions gives totalNum
        // 5 and positions 0 to 4.
        model.copyItems.clear()
        model.copyItems.addAll(model.finalItems)
        model.totalNum = model.copyItems.size

        setTitle()

        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // Both the answer button and the note button open the same detail screen for the current
        // question's stemId. A null subject name is passed as an empty string.
        viewBinding.stvJtsl.setOnClickListener {
            isJump2Edit = true
            TitleDetailActivity3.start(
                mActivity,
                model.problemDetail?.stemId,
                model.problemDetail?.subjectName ?: ""
            )
        }
        // The text view and the panel delegate through callOnClick, so the jump logic lives in one
        // listener.
        viewBinding.tvJtsl2.setOnClickListener {
            viewBinding.stvJtsl.callOnClick()
        }
        viewBinding.llJtsl.setOnClickListener {
            viewBinding.stvJtsl.callOnClick()
        }

        viewBinding.stvWtbz.setOnClickListener {
            isJump2Edit = true
            TitleDetailActivity3.start(
                mActivity,
                model.problemDetail?.stemId,
                model.problemDetail?.subjectName ?: ""
            )
        }
        viewBinding.tvWtbz2.setOnClickListener {
            viewBinding.stvWtbz.callOnClick()
        }
        viewBinding.llWtbz.setOnClickListener {
            viewBinding.stvWtbz.callOnClick()
        }

        // The No and Half buttons both record the item as not right and add to errorNum, and Yes
        // adds to rightNum. getOrNull leaves nothing flagged when position is out of range, but
        // the counter still rises.
        viewBinding.tvSkillNo.setOnClickListener {
            it.isSelected = true
            viewBinding.tvSkillHalf.isSelected = false
            viewBinding.tvSkillYes.isSelected = false
            val remove = model.copyItems.getOrNull(model.position)
            remove?.isRight = false
            model.errorNum++

            commit()
        }
        viewBinding.tvSkillHalf.setOnClickListener {
            it.isSelected = true
            viewBinding.tvSkillNo.isSelected = false
            viewBinding.tvSkillYes.isSelected = false
            val remove = model.copyItems.getOrNull(model.position)
            remove?.isRight = false
            model.errorNum++
            commit()
        }
        viewBinding.tvSkillYes.setOnClickListener {
            it.isSelected = true
            viewBinding.tvSkillNo.isSelected = false
            viewBinding.tvSkillHalf.isSelected = false
            val remove = model.copyItems.getOrNull(model.position)
            remove?.isRight = true
            model.rightNum++
            commit()
        }

        // INVISIBLE hides the cover but keeps its layout space while the two hidden panels are
        // shown.
        viewBinding.layoutClick2ShowDetail.root.setOnClickListener {
            it.visibility = View.INVISIBLE
            viewBinding.llJtsl.isVisible = true
            viewBinding.llWtbz.isVisible = true
        }

        answerResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data
        }
    }

    private lateinit var answerResult: ActivityResultLauncher<Intent>
    private fun setTitle() {
        // A positive model.index shows the training title and the red line. Otherwise the title
        // depends on isTodayReview and the line is hidden without collapsing.
        if (model.index > 0) {
            viewBinding.tvTitle.text = "强化训练"
            viewBinding.viewRedLine.isVisible = true
        } else {
            viewBinding.tvTitle.text = if (isTodayReview) "今日复习" else "自定义复习"
            viewBinding.viewRedLine.visibility = View.INVISIBLE
        }
    }

    /**
     * Reloads on every resume, including the return from the detail screen, so changes made there
     * are shown.
     */
    override fun onResume() {
        super.onResume()
        getDetail()
    }

    private fun getDetail() {
        // With 3 items, positions 0 to 2 fetch a question. Position 3 takes the submit branch.
        if (model.position < model.copyItems.size) {
            model.problem {
                setContent()
            }
        } else {
            model.bookConsolidationAddNewReviewResult {
                model.reSet(false)
                // If totalNum is still positive after reSet(false), getDetail recurses to begin
                // another round. Otherwise the report opens with request code 0, the first-time
                // counts and the full list size.
                if (model.totalNum > 0) {
                    getDetail()
                    setTitle()
                } else {
                    ReviewReportActivity.startActivityForResult(
                        mActivity,
                        0,
                        isTodayReview,
                        model.firstTimeRightNum,
                        model.firstTimeErrorNum,
                        model.finalItems.size
                    )
                }
            }

        }
    }

    private fun setContent() {
        viewBinding.stvWrongType.text = model.problemDetail?.errorSource
        viewBinding.stvSubject.text = model.problemDetail?.subjectName
        viewBinding.stvMasterLevel.text = model.problemDetail?.masterLevel
        viewBinding.tvPosition.text = (model.position + 1).toString()
        viewBinding.tvTotal.text = "/" + model.totalNum
        Glide.with(this).load(model.problemDetail?.stemImgPath)
            .into(viewBinding.ivContent)
        // A returning jump keeps the revealed panels open. Any other load re-covers the answer and
        // hides both panels.
        if (isJump2Edit)
            isJump2Edit = false
        else {
            viewBinding.layoutClick2ShowDetail.root.isVisible = true
            viewBinding.llJtsl.isVisible = false
            viewBinding.llWtbz.isVisible = false
        }

        viewBinding.stvJtsl.text = model.problemDetail?.stemAnswer?.getHtml()

        // Clearing first stops images from the previous question from piling up. The paths are
        // comma-separated, and each gets a full-width image whose height follows its aspect ratio
        // through adjustViewBounds.
        viewBinding.llJtsl.removeAllViews()
        model.problemDetail?.answerOldImgPath?.takeIf { it.isNotEmpty() }?.let {
            it.split(",").forEach {
                val img = AppCompatImageView(mActivity)
                img.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                img.adjustViewBounds = true
                viewBinding.llJtsl.addView(img)
                Glide.with(mActivity).load(it).into(img)
            }
        }

        viewBinding.stvWtbz.text = model.problemDetail?.remark?.getHtml()
        // The notes panel is rebuilt the same way from remarkOldImgPath.
        viewBinding.llWtbz.removeAllViews()
        model.problemDetail?.remarkOldImgPath?.takeIf { it.isNotEmpty() }?.let {
            it.split(",").forEach {
                val img = AppCompatImageView(mActivity)
                img.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                img.adjustViewBounds = true
                viewBinding.llWtbz.addView(img)
                Glide.with(mActivity).load(it).into(img)
            }
        }

        // Clears the previous rating so the new question starts unrated.
        viewBinding.tvSkillNo.isSelected = false
        viewBinding.tvSkillHalf.isSelected = false
        viewBinding.tvSkillYes.isSelected = false
    }

    private fun commit() {
        // Position must advance before getDetail so that it picks the next question or the submit
        // branch.
        model.position++
        getDetail()
    }


    /**
     * Back only asks for confirmation, and the activity finishes only from the dialog's confirm
     * callback.
     */
    override fun onBackPressed() {
        HintDialog_2btn(
            mActivity,
            "复习计划尚未完成，退出后没有成绩\n确定退出吗？",
            "再学一会"
        ) {
            finish()
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the report, request code 0, restarts the session through
        // reSet(true). The onResume that follows then reloads the question.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            model.reSet(true)
            setTitle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        answerResult.unregister()
    }

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            isTodayReview: Boolean,
            bean: BookConsolidationGetNewTodayBean?
        ) {
            // A null bean starts nothing. The bean travels as a JSON string and is decoded again
            // in onCreate.
            bean ?: return
            context.startActivity(
                Intent(context, TodayReviewActivity::class.java)
                    .putExtra("isTodayReview", isTodayReview)
                    .putExtra("bean", GsonUtils.toJson(bean))
            )
        }
    }
}
