/*
 * Lets the user pick problems from a list loaded by the model and turn the picked problems into a
 * named paper. onCreate copies the intent extras into the model, sets up the observers and click
 * handlers, and then calls getDetails. When problemSuccess fires, the list is shown through a
 * ContentAdapter16 built over model.problem. Item clicks, the select-all control and
 * refreshAllSelector keep model.count and the select-all state in line with each item's isSelected
 * flag. When createPaper fires, PrintActivity opens with model.paperName.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.extension.getPaperName
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.response.GetPaper
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter16
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.RestructuringActivityContainer
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.model.RestructuringActivityModel

class RestructuringActivity : BaseActivity(), ContentAdapter16.Listener {
    private val container by lazy {
        RestructuringActivityContainer(this)
    }
    val model by viewModels<RestructuringActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an extra is missing, the model gets an empty string instead of null.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.title = intent.getStringExtra("title") ?: ""
        model.name = intent.getStringExtra("name") ?: ""
        container.back.setOnClickListener {
            onBackPressed()
        }
        model.problemSuccess.observe(this) {
            // A new adapter is built each time problemSuccess emits. It wraps the same
            // model.problem list that the select-all handler and refreshAllSelector read later.
            container.content.adapter = ContentAdapter16(model.problem, this, {
                if (userVip) {
                    // 获取题目相似题
                    model.getSimilarProblem(it)
                } else {
                    // 跳转开通会员
                    startActivity(Intent(mActivity, PayVipActivity::class.java))
                }
            }, {
                // A null stemId is passed to the dialog as an empty string.
                ProblemDialog2.show(supportFragmentManager, it.stemId ?: "")
            })
        }

        model.createPaper.observe(this) {
            startActivity(
                Intent(
                    this,
                    PrintActivity::class.java
                ).putExtra("name", model.paperName)
            )
        }

        container.allSelector.setOnClickListener {
            // The new state is the opposite of what the select-all control currently shows.
            val selected = !container.allSelector.isSelected
            model.problem.forEach {
                // Only items with a null or empty cacheSecId are switched. All other items keep
                // their current selection.
                val secId = it.cacheSecId
                if (secId == null || secId.isEmpty()) {
                    it.isSelected = selected
                }
            }
            container.content.adapter?.notifyDataSetChanged()
            if (selected) {
                // This count is only temporary, because refreshAllSelector recounts it from the
                // item flags right after.
                model.count = model.problem.size
            } else {
                model.count = 0
            }
            refreshAllSelector()
        }
        container.allDes.setOnClickListener {
            // Tapping the label works exactly like tapping the select-all control.
            container.allSelector.callOnClick()
        }
        container.button.setOnClickListener {
            // The name dialog opens only when at least one problem is selected. It is filled in
            // beforehand from getPaperName(model.name), and the name the user enters goes to
            // model.createPaper.
            if (model.count > 0) {
                InputPaperDialog(getPaperName(model.name), "请输入试卷名称") {
                    model.createPaper(this)
                }.show(supportFragmentManager)
            } else {
                ToasterUtilsI.warning("请选择题目")
            }
        }
        container.content.layoutManager = LinearLayoutManager(this)
        // Loading starts only after the observers and the layout manager are in place, so the
        // result reaches the handlers above.
        model.getDetails()
    }

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return container
    }

    override fun more() {

    }

    override fun onContentClick(paper: GetPaper.GetPaperItem) {
        if (paper.isSelected) {
            // This change of one is overwritten straight away, because refreshAllSelector rebuilds
            // count from the flags.
            model.count+=1
        } else {
            model.count-=1
        }
        refreshAllSelector()
    }

    private fun refreshAllSelector() {
        // Every selected item adds one to count. Select-all shows as selected only if every
        // unselected item has a non-empty cacheSecId. For example, with two selected items and one
        // unselected item whose cacheSecId is "a", count becomes 2 and select-all shows as
        // selected.
        model.count=0
        var isAllSelected = true
        model.problem.forEach {
            if (!it.isSelected) {
                val cacheSecId = it.cacheSecId
                if (cacheSecId == null || cacheSecId.isEmpty()) {
                    isAllSelected = false
                }
            } else {
                model.count +=1
            }
        }
        container.allSelector.isSelected = isAllSelected
        container.button.text = "已选题目（${model.count}）"
    }

}
