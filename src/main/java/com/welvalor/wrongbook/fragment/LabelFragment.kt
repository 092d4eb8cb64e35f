/*
 * Shows a wrong-answer problem's label groups (subject, source, mastery, knowledge, more, reason,
 * topic type, custom) as flexbox-wrapped lists of tags. The activity-scoped
 * TitleDetailActivity3Model supplies the current Problem2. refresh copies its label ids into the
 * fragment-scoped LabelFragmentModel and calls checkLabel. The model then fills its per-group
 * lists and signals each group's success LiveData. Each success observer rebinds that group's
 * adapter and hides the whole group when its list is empty.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.response.Problem2
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.LabelFragmentContainer
import com.welvalor.wrongbook.model.LabelFragmentModel
import com.welvalor.wrongbook.model.TitleDetailActivity3Model

class LabelFragment : BaseFragment() {

    /**
     * Built lazily with the activity as context. The same instance is returned by every
     * onCreateView call, so no layout is inflated.
     */
    private val content by lazy { LabelFragmentContainer(requireActivity()) }
    /**
     * Shared with the host activity, which publishes the problem being shown.
     */
    private val parentModel by activityViewModels<TitleDetailActivity3Model>()
    /**
     * Scoped to this fragment. It owns the label lists that the adapters read.
     */
    private val model by viewModels<LabelFragmentModel>()

    var stemId = ""
    var title = ""
    var titlePicture = ""
    var answer = ""
    var answerPicture = ""
    var remark = ""
    var remarkPicture = ""
    var problemPath = ""
    var answerPath = ""
    var remarkPath = ""

    /**
     * Hands the fragment-scoped model to the base class instead of the activity's model.
     */
    override fun getBaseModel(): CoreModel = model

    /**
     * Each adapter gets the model's list object itself, not a copy. A notify call can only show
     * changes the model makes to that same list in place; replacing the list inside the model
     * would leave the adapter on the old one. The click and long-press callbacks do nothing here.
     */
    private val subjectAdapter by lazy {
        LabelAdapter3(model.subject, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val sourceAdapter by lazy {
        LabelAdapter3(model.source, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val masteryAdapter by lazy {
        LabelAdapter3(model.mastery, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val knowledgeAdapter by lazy {
        LabelAdapter3(model.knowledge, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val moreAdapter by lazy {
        LabelAdapter3(model.knowledge, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val reasonAdapter by lazy {
        LabelAdapter3(model.reason, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val topicTypeAdapter by lazy {
        LabelAdapter3(model.topicType, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }
    private val customAdapter by lazy {
        LabelAdapter3(model.custom, object : LabelAdapter3.Listener{
            override fun onLabelClick(label: Content) {

            }

            override fun onLabelLongPress(label: Content) {

            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container are ignored.
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData delivers only once viewLifecycleOwner is at least started. That is after this
        // method returns, so every RecyclerView below already has its adapter when refresh first
        // runs.
        parentModel.problem.observe(viewLifecycleOwner) {refresh(it)}
        // subjectList
        val subjectView = content.subject[1]
        // Child index 1 of each group container must be the list. androidx's get throws
        // IndexOutOfBoundsException if that child is missing, and a non-RecyclerView child is left
        // unwired.
        if (subjectView is RecyclerView) {
            // FlexboxLayoutManager wraps tags onto new lines, like words in a paragraph, rather
            // than using a single scrolling row.
            subjectView.layoutManager = FlexboxLayoutManager(requireActivity())
            subjectView.adapter = subjectAdapter
        }

        //sourceList
        val sourceView = content.source[1]
        if (sourceView is RecyclerView) {
            sourceView.layoutManager = FlexboxLayoutManager(requireActivity())
            sourceView.adapter = sourceAdapter
        }

        //masteryList
        val masteryView = content.mastery[1]
        if (masteryView is RecyclerView) {
            masteryView.layoutManager = FlexboxLayoutManager(requireActivity())
            masteryView.adapter = masteryAdapter
        }
        //knowledgeList
        val knowledgeView = content.knowledge[1]
        if (knowledgeView is RecyclerView) {
            knowledgeView.layoutManager = FlexboxLayoutManager(requireActivity())
            knowledgeView.adapter = knowledgeAdapter
        }

        //moreList
        val moreView = content.more[1]
        if (moreView is RecyclerView) {
            moreView.layoutManager = FlexboxLayoutManager(requireActivity())
            moreView.adapter = moreAdapter
        }

        //reasonList
        val reasonView = content.reason[1]
        if (reasonView is RecyclerView) {
            reasonView.layoutManager = FlexboxLayoutManager(requireActivity())
            reasonView.adapter = reasonAdapter
        }

        //topicTypeList
        val topicTypeView = content.topicType[1]
        if (topicTypeView is RecyclerView) {
            topicTypeView.layoutManager = FlexboxLayoutManager(requireActivity())
            topicTypeView.adapter = topicTypeAdapter
        }

        //customList
        val customView = content.custom[1]
        if (customView is RecyclerView) {
            customView.layoutManager = FlexboxLayoutManager(requireActivity())
            customView.adapter = customAdapter
        }

        model.subjectSuccess.observe(viewLifecycleOwner) {
            // Rebinds the whole list, so rows added or removed since the last bind are shown too.
            subjectAdapter.notifyDataSetChanged()
            // Visibility is set on the whole group container, so an empty list hides its heading
            // as well as the list.
            content.subject.visibility = if (model.subject.isEmpty()) View.GONE else View.VISIBLE
        }

        model.sourceSuccess.observe(viewLifecycleOwner) {
            sourceAdapter.notifyDataSetChanged()
            content.source.visibility = if (model.source.isEmpty()) View.GONE else View.VISIBLE
        }

        model.masterySuccess.observe(viewLifecycleOwner) {
            masteryAdapter.notifyDataSetChanged()
            content.mastery.visibility = if (model.mastery.isEmpty()) View.GONE else View.VISIBLE
        }

        model.knowledgeSuccess.observe(viewLifecycleOwner) {
            knowledgeAdapter.notifyDataSetChanged()
            content.knowledge.visibility = if (model.knowledge.isEmpty()) View.GONE else View.VISIBLE
        }

        model.reasonSuccess.observe(viewLifecycleOwner) {
            reasonAdapter.notifyDataSetChanged()
            content.reason.visibility = if (model.reason.isEmpty()) View.GONE else View.VISIBLE
        }

        model.topicTypeSuccess.observe(viewLifecycleOwner) {
            topicTypeAdapter.notifyDataSetChanged()
            content.topicType.visibility = if (model.topicType.isEmpty()) View.GONE else View.VISIBLE
        }

        model.customSuccess.observe(viewLifecycleOwner) {
            customAdapter.notifyDataSetChanged()
            content.custom.visibility = if (model.custom.isEmpty()) View.GONE else View.VISIBLE
            // The loading indicator is cleared only when the custom group reports success; the
            // other groups' results do not affect it.
            hideLoading()
        }
    }

    /**
     * Every id is written before checkLabel runs, so the model sees a complete, consistent set.
     */
    private fun refresh(problem: Problem2) {
        // A null id from the problem becomes an empty string. The model's fields therefore never
        // hold null.
        model.subjectId = problem.subjectId?:""
        // The subject name comes from the activity model rather than from the problem, unlike the
        // knowledge name below.
        model.subjectName = parentModel.subjectName
        model.sourceId = problem.errorSourceId?:""
        model.masteryId = problem.masterLevelId?:""
        model.knowledgeId = problem.knowledgeId?:""
        model.knowledgeName = problem.knowledgeName?:""
        model.reasonId = problem.errorReason?:""
        model.topicTypeId = problem.errorTypeId?:""
        model.customId = problem.customId?:""

        // checkLabel triggers the loads whose results arrive through the success LiveData observed
        // in onViewCreated.
        model.checkLabel()
    }
}
