/*
 * Lets the user pick filter labels for one subject in three sections: reason, topic type and
 * custom. Each section's second child is a RecyclerView laid out by a FlexboxLayoutManager and fed
 * by a LabelAdapter3 over the matching model list. A click changes isSelected on the shared
 * Content objects and then sets a LiveData flag, whose observer redraws that adapter. The sure
 * button calls saveLabel; when saveLabel emits, the chosen ids go back as result extras and the
 * screen closes.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.MoreActivityContainer
import com.welvalor.wrongbook.model.MoreActivityModel

class MoreActivity : BaseActivity() {

    val model by viewModels<MoreActivityModel>()

    override fun getBaseModel(): CoreModel {
        return model
    }

    private val containerLayout by lazy {
        MoreActivityContainer(this)
    }

    override fun getContainer(): View {
        return containerLayout
    }

    override fun getStatusBarView(): View {
        return containerLayout.statusBar
    }

    /**
     * Picking 全部 clears every label and then selects only 全部. Picking any other label clears the
     * entry at index 0 and toggles the clicked one. For example, with 全部 selected and labels A and
     * B, tapping A leaves only A selected; tapping A again leaves nothing selected, and 全部 is not
     * restored.
     */
    private val reasonAdapter by lazy {
        LabelAdapter3(model.reason, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "全部") {
                    model.reason.forEach {
                        it.isSelected = false
                    }
                    label.isSelected = true
                } else {
                    model.reason[0].isSelected = false
                    label.isSelected = !label.isSelected
                }
                // Assigning true, even when the value is already true, still notifies the
                // observer, which redraws the whole list.
                model.reasonSuccess.value = true
            }
        })
    }

    /**
     * Same selection rule as reasons, applied to the topic type list.
     */
    private val typeAdapter by lazy {
        LabelAdapter3(model.topicType, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "全部") {
                    model.topicType.forEach {
                        it.isSelected = false
                    }
                    label.isSelected = true
                } else {
                    model.topicType[0].isSelected = false
                    label.isSelected = !label.isSelected
                }
                model.topicTypeSuccess.value = true
            }
        })
    }

    /**
     * Same selection rule again, applied to the custom label list.
     */
    private val customAdapter by lazy {
        LabelAdapter3(model.custom, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "全部") {
                    model.custom.forEach {
                        it.isSelected = false
                    }
                    label.isSelected = true
                } else {
                    model.custom[0].isSelected = false
                    label.isSelected = !label.isSelected
                }
                model.customSuccess.value = true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the model never holds null ids or names.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.subjectName = intent.getStringExtra("subjectName") ?: ""
        containerLayout.back.setOnClickListener {
            onBackPressed()
        }
        containerLayout.run {
            // the label list is the second child of each section
            val recyclerView1 = reason.get(1)
            // If the child is not a RecyclerView, that section gets no adapter and shows no
            // labels.
            if (recyclerView1 is RecyclerView) {
                val layoutManager = FlexboxLayoutManager(mActivity)
                recyclerView1.layoutManager = layoutManager
                recyclerView1.adapter = reasonAdapter
            }
            val recyclerView2 = type.get(1)
            if (recyclerView2 is RecyclerView) {
                val layoutManager = FlexboxLayoutManager(mActivity)
                recyclerView2.layoutManager = layoutManager
                recyclerView2.adapter = typeAdapter
            }
            val recyclerView3 = custom.get(1)
            if (recyclerView3 is RecyclerView) {
                val layoutManager = FlexboxLayoutManager(mActivity)
                recyclerView3.layoutManager = layoutManager
                recyclerView3.adapter = customAdapter
            }
        }
        model.reasonSuccess.observe(this) {
            reasonAdapter.notifyDataSetChanged()
        }
        model.topicTypeSuccess.observe(this) {
            typeAdapter.notifyDataSetChanged()
        }
        model.customSuccess.observe(this) {
            customAdapter.notifyDataSetChanged()
        }
        model.saveLabel.observe(this) {
            Intent().also {
                // The ids are converted to strings with toString, so the receiver parses them from
                // the extras "reason", "topicType" and "custom".
                setResult(0, it.putExtra("reason", model.reasonId.toString())
                    .putExtra("topicType", model.topicTypeId.toString())
                    .putExtra("custom", model.customId.toString()))
                // setResult runs first because the result has to be set before onBackPressed
                // closes the screen.
                onBackPressed()
            }
        }
        containerLayout.sure.setOnClickListener {
            model.saveLabel()
        }
        // The label check runs last, after the adapters and observers are wired, so the results it
        // posts are redrawn.
        model.checkLabel()
    }

}
