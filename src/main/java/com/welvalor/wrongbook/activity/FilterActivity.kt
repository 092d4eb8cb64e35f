/*
 * Lets the user pick wrong-book filter criteria and hands them back to the caller as result
 * extras. Each filter group is a LabelAdapter3 over a list held in FilterActivityModel. A click
 * edits that list's isSelected flags or an id field on the model, then sets the group's success
 * LiveData, whose observer redraws the adapter. Some labels open another screen instead, and the
 * result callback merges the returned id and description into the model's list. On confirm, the
 * model's ids and the selected count ids are packed into an Intent before the screen closes.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.FilterActivityContainer
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.model.FilterActivityModel

/**
 * All filter state lives in model, so clicks, result callbacks and the final confirm read and
 * write the same lists and id fields.
 */
class FilterActivity : BaseActivity() {

    /**
     * Built lazily on first use, which happens in onCreate through container.back.
     */
    private val container: FilterActivityContainer by lazy { FilterActivityContainer(this) }
    val model: FilterActivityModel by viewModels()
    /**
     * Assigned in onCreate via registerForActivityResult, so the adapters' click handlers must not
     * fire before onCreate has run.
     */
    lateinit var gradeResult: ActivityResultLauncher<Intent>
    lateinit var sourceResult: ActivityResultLauncher<Intent>
    lateinit var knowledgeResult: ActivityResultLauncher<Intent>
    lateinit var moreResult: ActivityResultLauncher<Intent>

    /**
     * Only a label whose des equals the literal "切换" reacts; clicks on any other grade label do
     * nothing here.
     */
    private val gradeAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.grade, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                when (label.des) {
                    "切换" -> {
                        // Passes the current gradeId so the next screen can mark it, and the reply
                        // is handled by the gradeResult callback.
                        gradeResult.launch(GradeActivity.getIntent(mActivity, id = model.gradeId))
                    }
                }
            }
        })
    }

    /**
     * Single-choice group where one label with a literal des opens SourceActivity2 and the rest
     * select directly.
     */
    private val sourceAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.source, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "更多") {
                    sourceResult.launch(
                        Intent(mActivity, SourceActivity2::class.java)
                            .putExtra("id", model.sourceId)
                            .putExtra("subjectId", model.subjectId)
                    )
                } else {
                    // Selection is exclusive: every item is compared by id, so exactly the items
                    // sharing this id end up selected.
                    model.sourceId = label.id
                    for (item in model.source) {
                        item.isSelected = item.id == label.id
                    }
                    // Setting the flag makes the observer in onCreate call notifyDataSetChanged on
                    // this adapter.
                    model.sourceSuccess.value = true
                }
            }
        })
    }

    /**
     * Single-choice group with no special label, built with the extra true flag given to
     * LabelAdapter3.
     */
    private val masteryAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.mastery, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                model.masteryId = label.id
                for (item in model.mastery) {
                    item.isSelected = item.id == label.id
                }
                model.masterySuccess.value = true
            }
        }, true)
    }

    /**
     * The special label opens PointActivity with a title made from the user's selected grade text,
     * or nothing when none is stored, followed by the subject name.
     */
    private val knowledgeAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.knowledge, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "添加") {
                    knowledgeResult.launch(
                        Intent(mActivity, PointActivity::class.java)
                            .putExtra("id", model.knowledgeId)
                            .putExtra("subjectId", model.subjectId)
                            .putExtra("title", userGradeSelected?.des.orEmpty() + model.subjectName + "所属章节")
                    )
                } else {
                    model.knowledgeId = label.id
                    for (item in model.knowledge) {
                        item.isSelected = item.id == label.id
                    }
                    model.knowledgeSuccess.value = true
                }
            }
        })
    }

    /**
     * Any label, including the custom one, is selected immediately, while the custom one also asks
     * for a date range.
     */
    private val dateAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.date, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "自定义") {
                    // The two dialogs run in sequence: the start date is captured from the first
                    // dialog's receiver before the second is shown.
                    DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                        val start = this
                        DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                            // Both dates are written only when the second dialog completes, so
                            // cancelling midway leaves the previous startDate and endDate as they
                            // were.
                            model.startDate = start
                            model.endDate = this
                        }
                    }
                }
                // Runs straight after the dialogs are shown, not after they finish, so dateId
                // changes even if no range is picked.
                model.dateId = label.id
                for (item in model.date) {
                    item.isSelected = item.id == label.id
                }
                model.dateSuccess.value = true
            }
        }, true)
    }

    private val orderAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.order, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                model.orderId = label.id
                for (item in model.order) {
                    item.isSelected = item.id == label.id
                }
                model.orderSuccess.value = true
            }
        })
    }

    /**
     * Multi-choice group where index 0 is the "all" entry with id "-1", and it is mutually
     * exclusive with the other entries.
     */
    private val rightCountAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.rightCount, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                // Clicking "all" while it is already selected does nothing, so it cannot be
                // switched off directly.
                if (label.des == "全部") {
                    if (!label.isSelected) {
                        for (item in model.rightCount) {
                            // Selects only the item with id "-1", which clears every individual
                            // choice.
                            item.isSelected = item.id == "-1"
                        }
                        model.rightCountSuccess.value = true
                    }
                } else {
                    // Other labels toggle on their own. Example with [all, 1, 2], all selected:
                    // clicking 1 selects it and clears all; clicking 1 again clears it, the loop
                    // finds 2 unselected, so all is selected again.
                    label.isSelected = !label.isSelected
                    if (label.isSelected) {
                        model.rightCount[0].isSelected = false
                    } else {
                        //其他的全都取消，那么就全选
                        var isCancelAll = true
                        // Scans from index 1, skipping the "all" entry, and stops at the first
                        // still-selected item.
                        for (i in 1..model.rightCount.lastIndex) {
                            if (model.rightCount[i].isSelected) {
                                isCancelAll = false
                                break
                            }
                        }
                        model.rightCount[0].isSelected = isCancelAll
                    }
                    model.rightCountSuccess.value = true
                }
            }
        }, true)
    }

    /**
     * Same rules as rightCountAdapter, applied to model.errorCount: index 0 means all, and it
     * excludes the individual choices.
     */
    private val errorCountAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.errorCount, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "全部") {
                    if (!label.isSelected) {
                        for (item in model.errorCount) {
                            item.isSelected = item.id == "-1"
                        }
                        model.errorCountSuccess.value = true
                    }
                } else {
                    label.isSelected = !label.isSelected
                    if (label.isSelected) {
                        model.errorCount[0].isSelected = false
                    } else {
                        //其他的全都取消，那么就全选
                        var isCancelAll = true
                        for (i in 1..model.errorCount.lastIndex) {
                            if (model.errorCount[i].isSelected) {
                                isCancelAll = false
                                break
                            }
                        }
                        model.errorCount[0].isSelected = isCancelAll
                    }
                    model.errorCountSuccess.value = true
                }
            }
        }, true)
    }

    /**
     * Every click opens MoreActivity with the subject; the clicked label itself is not used.
     */
    private val moreAdapter: LabelAdapter3 by lazy {
        LabelAdapter3(model.more, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                moreResult.launch(
                    Intent(this@FilterActivity, MoreActivity::class.java)
                        .putExtra("subjectId", model.subjectId)
                        .putExtra("subjectName", model.subjectName)
                )
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the model from the caller's extras, falling back to empty strings, so a screen
        // reopened with earlier filters starts from them.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.subjectName = intent.getStringExtra("subjectName") ?: ""
        model.orderId = intent.getStringExtra("order") ?: ""
        model.masteryId = intent.getStringExtra("mastery") ?: ""
        model.knowledgeId = intent.getStringExtra("knowledge") ?: ""
        model.startDate = intent.getStringExtra("startDate") ?: ""
        model.endDate = intent.getStringExtra("endDate") ?: ""
        model.reason = intent.getStringExtra("reason") ?: ""
        model.topicType = intent.getStringExtra("topicType") ?: ""
        model.custom = intent.getStringExtra("custom") ?: ""
        // Count selections are replaced only when the extra is present; otherwise the model keeps
        // its own default.
        intent.getStringArrayListExtra("rightCount")?.let {
            model.rightCountSelected = it
        }
        intent.getStringArrayListExtra("errorCount")?.let {
            model.errorCountSelected = it
        }
        container.back.setOnClickListener {
            onBackPressed()
        }
        // Each section view's second child is expected to be the RecyclerView; if it is not, that
        // section simply gets no adapter.
        val gradeRecycler = (container.grade as ViewGroup)[1]
        if (gradeRecycler is RecyclerView) {
            gradeRecycler.layoutManager = FlexboxLayoutManager(mActivity)
            gradeRecycler.adapter = gradeAdapter
        }
        val dateRecycler = (container.date as ViewGroup)[1]
        if (dateRecycler is RecyclerView) {
            dateRecycler.layoutManager = GridLayoutManager(mActivity, 4)
            dateRecycler.adapter = dateAdapter
        }
        val orderRecycler = (container.order as ViewGroup)[1]
        if (orderRecycler is RecyclerView) {
            orderRecycler.layoutManager = FlexboxLayoutManager(mActivity)
            orderRecycler.adapter = orderAdapter
        }
        val sourceRecycler = (container.source as ViewGroup)[1]
        if (sourceRecycler is RecyclerView) {
            sourceRecycler.layoutManager = FlexboxLayoutManager(mActivity)
            sourceRecycler.adapter = sourceAdapter
        }
        val masteryRecycler = (container.mastery as ViewGroup)[1]
        if (masteryRecycler is RecyclerView) {
            masteryRecycler.layoutManager = GridLayoutManager(mActivity, 4)
            masteryRecycler.adapter = masteryAdapter
        }
        val knowledgeRecycler = (container.knowledge as ViewGroup)[1]
        if (knowledgeRecycler is RecyclerView) {
            knowledgeRecycler.layoutManager = FlexboxLayoutManager(mActivity)
            knowledgeRecycler.adapter = knowledgeAdapter
        }
        val rightCountRecycler = (container.rightCount as ViewGroup)[1]
        if (rightCountRecycler is RecyclerView) {
            rightCountRecycler.layoutManager = GridLayoutManager(mActivity, 4)
            rightCountRecycler.adapter = rightCountAdapter
        }
        val errorCountRecycler = (container.errorCount as ViewGroup)[1]
        if (errorCountRecycler is RecyclerView) {
            errorCountRecycler.layoutManager = GridLayoutManager(mActivity, 4)
            errorCountRecycler.adapter = errorCountAdapter
        }
        val moreRecycler = (container.custom as ViewGroup)[1]
        if (moreRecycler is RecyclerView) {
            moreRecycler.layoutManager = FlexboxLayoutManager(mActivity)
            moreRecycler.adapter = moreAdapter
        }
        // One observer per group: the Boolean value is ignored and any assignment just redraws the
        // matching adapter.
        model.gradeSuccess.observe(this) {
            gradeAdapter.notifyDataSetChanged()
        }
        model.sourceSuccess.observe(this) {
            sourceAdapter.notifyDataSetChanged()
        }
        model.masterySuccess.observe(this) {
            masteryAdapter.notifyDataSetChanged()
        }
        model.knowledgeSuccess.observe(this) {
            knowledgeAdapter.notifyDataSetChanged()
        }
        model.dateSuccess.observe(this) {
            dateAdapter.notifyDataSetChanged()
        }
        model.orderSuccess.observe(this) {
            orderAdapter.notifyDataSetChanged()
        }
        model.rightCountSuccess.observe(this) {
            rightCountAdapter.notifyDataSetChanged()
        }
        model.errorCountSuccess.observe(this) {
            errorCountAdapter.notifyDataSetChanged()
        }
        model.moreSuccess.observe(this) {
            moreAdapter.notifyDataSetChanged()
        }
        // Launchers are registered inside onCreate, which the AndroidX result API requires before
        // the activity is started.
        gradeResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data == null) return@registerForActivityResult
            val id = it.data?.getStringExtra("id") ?: ""
            val des = it.data?.getStringExtra("des") ?: ""
            // A missing result leaves everything as it was; a returned id counts as a change if
            // it differs from gradeId.
            if (id != model.gradeId) {
                model.gradeId = id
                // Drops the second-to-last entry, keeping the final entry in place, then puts the
                // new grade first. Example: [A, B, last] becomes [new, A, last].
                model.grade.removeAt(model.grade.size - 2)
                model.grade.add(0, Content(id = id, des = des, isSelected = true))
                model.gradeSuccess.value = true
            }
        }
        // Unlike grade, an id already in the list is just selected instead of inserted.
        sourceResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data == null) return@registerForActivityResult
            val id = it.data?.getStringExtra("id") ?: ""
            val des = it.data?.getStringExtra("des") ?: ""
            if (id != model.sourceId) {
                model.sourceId = id
                // has stays true only when no item's id matches, and in that case the new label is
                // inserted.
                var has = true
                for (item in model.source) {
                    if (id == item.id) {
                        has = false
                        item.isSelected = true
                    } else {
                        item.isSelected = false
                    }
                }
                // Same trim-and-insert as grade: [A, B, last] becomes [new, A, last], with every
                // old item already unselected by the loop.
                if (has) {
                    model.source.removeAt(model.source.size - 2)
                    model.source.add(0, Content(id = id, des = des, isSelected = true))
                }
                model.sourceSuccess.value = true
            }
        }
        // The size check keeps removeAt from running on a list of one or zero items; a new
        // knowledge label is put first, while an id already listed is just selected.
        knowledgeResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.data == null) return@registerForActivityResult
                val id = it.data?.getStringExtra("id") ?: ""
                val des = it.data?.getStringExtra("des") ?: ""
                if (id != model.knowledgeId) {
                    model.knowledgeId = id
                    var has = true
                    for (item in model.knowledge) {
                        if (id == item.id) {
                            has = false
                            item.isSelected = true
                        } else {
                            item.isSelected = false
                        }
                    }
                    if (has) {
                        if (model.knowledge.size > 1) {
                            model.knowledge.removeAt(model.knowledge.size - 2)
                        }
                        model.knowledge.add(0, Content(id = id, des = des, isSelected = true))
                    }
                    model.knowledgeSuccess.value = true
                }
            }
        // Extras are copied only when data came back, but the more list is refreshed either way.
        moreResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data != null) {
                model.reason = it.data!!.getStringExtra("reason") ?: ""
                model.topicType = it.data!!.getStringExtra("topicType") ?: ""
                model.custom = it.data!!.getStringExtra("custom") ?: ""
            }
            model.refreshMore()
        }
        // Builds the result from the model's current fields, then closes the screen; nothing is
        // sent if the user leaves with back.
        container.sure.setOnClickListener {
            setResult(0,
                Intent()
                    .putExtra("startDate", model.startDate)
                    .putExtra("endDate", model.endDate)
                    .putExtra("order", model.orderId)
                    .putExtra("source", model.sourceId)
                    .putExtra("mastery", model.masteryId)
                    .putExtra("knowledge", model.knowledgeId)
                    .putExtra("reason", model.reason)
                    .putExtra("topicType", model.topicType)
                    .putExtra("rightCount", ArrayList<String>().apply {
                        // Collects the ids of selected count labels, so choosing "all" sends the
                        // single id "-1".
                        for (item in model.rightCount) {
                            if (item.isSelected) {
                                add(item.id)
                            }
                        }
                    })
                    .putExtra("errorCount", ArrayList<String>().apply {
                        for (item in model.errorCount) {
                            if (item.isSelected) {
                                add(item.id)
                            }
                        }
                    })
                    .putExtra("custom", model.custom)
            )
            // Closes the activity after the result has been set.
            onBackPressed()
        }
        // Called last, once adapters, observers and launchers are set up, so the success flags
        // these calls raise can redraw the lists.
        model.checkLabel()
        model.getSource_2()
    }

    /**
     * Hands BaseActivity the container's status bar view.
     */
    override fun getStatusBarView(): View {
        return container.statusBar
    }

    /**
     * Exposes the same view model instance that the adapters and callbacks use.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }

    /**
     * Returns the lazily built container as the content view for BaseActivity.
     */
    override fun getContainer(): View {
        return container
    }


}
