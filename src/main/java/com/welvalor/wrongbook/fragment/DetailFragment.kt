/*
 * Shows the detail screen for one record as a vertical scroll of three sections (content, answer
 * and remark), each holding text and up to three pictures. All data comes from the activity-scoped
 * TitleDetailActivity3Model. Changes to its `problem` or `rotate` LiveData, and every `onResume`,
 * call `refresh()`. That method rebuilds the content section, re-selects the tab matching
 * `model.isShow` and `showOldProblemPicture`, then rebuilds the other two sections. Three tab
 * views in the content section (`write`, `source`, `text`) set `isShow` and
 * `showOldProblemPicture` and restyle themselves. The first two choose which picture list is
 * loaded, and the third shows the text and hides the pictures.
 */
package com.welvalor.wrongbook.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.welvalor.base.extension.setPath
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.model.TitleDetailActivity3Model
import com.welvalor.wrongbook.view.ItemAnswerView5
import com.welvalor.wrongbook.view.ItemContentView54
import com.welvalor.wrongbook.view.ItemRemarkView2
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable

class DetailFragment : BaseFragment() {
    /**
     * Scoped to the hosting activity, so the fragment shares this instance with that activity, and
     * fields such as `isShow` outlive this fragment's view.
     */
    private val model by activityViewModels<TitleDetailActivity3Model>()
    /**
     * Built from the activity context on first access, which happens in `onCreateView`; every
     * refresh method then writes into these same view instances.
     */
    private val content by lazy { ItemContentView54(requireActivity()) }
    private val answer by lazy { ItemAnswerView5(requireActivity()) }
    private val remark by lazy { ItemRemarkView2(requireActivity()) }

    /**
     * Builds the layout in code: content, answer and remark stacked in that order in a vertical
     * column, and the column placed inside a NestedScrollView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayoutCompat(requireActivity()).apply {
            orientation = LinearLayoutCompat.VERTICAL
            (content.parent as? ViewGroup)?.removeAllViews()
            addView(content)
            addView(answer)
            addView(remark)
        }.let {
            NestedScrollView(requireActivity()).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                // The 40dp bottom padding, with clipping off, lets the column scroll into the
                // padded area instead of stopping flush with the bottom edge.
                clipToPadding = false
                setPadding(0, 0, 0, 40.dp)
                addView(it)
                (it.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = FrameLayout.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The emitted values are ignored; `refresh()` reads everything straight from model fields,
        // so either LiveData change re-renders all three sections.
        model.problem.observe(viewLifecycleOwner) { refresh() }
        model.rotate.observe(viewLifecycleOwner) { refresh() }

        // The `write` tab sets `isShow` to 1 with the current (not old) pictures. It paints itself
        // white on blue and the other two tabs grey, hides the text block and reloads the content
        // pictures.
        content.write.setOnClickListener {
            model.isShow = 1
            model.showOldProblemPicture = false
            content.write.apply {
                setTextColor(Color.WHITE)
                background = RoundRectDrawable(
                    0xFF296CD6.toInt(),
                    26f.dp,
                    26f.dp,
                    0f,
                    0f,
                    0f,
                    0f,
                    26f.dp,
                    26f.dp
                )
            }
            content.source.apply {
                setTextColor(0xFF666666.toInt())
                setBackgroundColor(0xFFEAEAEA.toInt())
            }
            content.text.apply {
                setTextColor(0xFF666666.toInt())
                background = RoundRectDrawable(
                    0xFFCCCCCC.toInt(),
                    0f,
                    0f,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    0f,
                    0f
                )
            }
            content.content.visibility = View.GONE
            refreshContent()
        }
        // The `source` tab also sets `isShow` to 1, but sets `showOldProblemPicture` to true, so
        // `refreshContent` takes its paths from `oldTitlePictures`.
        content.source.setOnClickListener {
            model.isShow = 1
            model.showOldProblemPicture = true
            content.write.apply {
                setTextColor(0xFF666666.toInt())
                background = RoundRectDrawable(
                    0xFFCCCCCC.toInt(),
                    26f.dp,
                    26f.dp,
                    0f,
                    0f,
                    0f,
                    0f,
                    26f.dp,
                    26f.dp
                )
            }
            content.source.apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(0xFF296CD6.toInt())
            }
            content.text.apply {
                setTextColor(0xFF666666.toInt())
                background = RoundRectDrawable(
                    0xFFCCCCCC.toInt(),
                    0f,
                    0f,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    0f,
                    0f
                )
            }
            content.content.visibility = View.GONE
            refreshContent()
        }
        // The `text` tab sets `isShow` to 2 and shows the text block with all three pictures
        // hidden. It leaves `showOldProblemPicture` unchanged and does not call `refreshContent`
        // itself.
        content.text.setOnClickListener {
            model.isShow = 2
            content.write.apply {
                setTextColor(0xFF666666.toInt())
                background = RoundRectDrawable(
                    0xFFCCCCCC.toInt(),
                    26f.dp,
                    26f.dp,
                    0f,
                    0f,
                    0f,
                    0f,
                    26f.dp,
                    26f.dp
                )
            }
            content.source.apply {
                setTextColor(0xFF666666.toInt())
                setBackgroundColor(0xFFEAEAEA.toInt())
            }
            content.text.apply {
                setTextColor(Color.WHITE)
                background = RoundRectDrawable(
                    0xFF296CD6.toInt(),
                    0f,
                    0f,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    26f.dp,
                    0f,
                    0f
                )
            }
            content.content.visibility = View.VISIBLE
            content.picture.visibility = View.GONE
            content.picture2.visibility = View.GONE
            content.picture3.visibility = View.GONE
        }
        content.picture.setOnClickListener { }
        content.content.setOnClickListener { }
        answer.picture.setOnClickListener { }
        remark.picture.setOnClickListener { }
    }

    /**
     * Re-renders on every resume in addition to the observer callbacks, so `refresh()` can run
     * more than once when the view returns.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Hands the shared activity model to BaseFragment.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }

    /**
     * Restores the selected tab by clicking it in code. With `isShow` 1, `showOldProblemPicture`
     * picks `source` over `write`. For example, with `isShow` 2 `refreshContent` runs first, and
     * the `text` handler then hides the pictures.
     */
    private fun refresh() {
        refreshContent()
        if (model.isShow == 1) (if (model.showOldProblemPicture) content.source else content.write).callOnClick()
        else content.text.callOnClick()
        refreshAnswer()
        refreshRemark()
    }

    /**
     * Always sets the text, then loads picture paths from the list chosen by
     * `showOldProblemPicture`. How many paths are loaded, and how many slots are shown, both come
     * from the size of `titlePictures`, even when the old list is the source. For example, a size
     * of 2 loads and shows `picture` and `picture2` and hides `picture3`.
     */
    private fun refreshContent() {
        content.content.text = model.title
        if (model.showOldProblemPicture) {
            if (model.titlePictures.size > 0) content.picture.setPath(model.oldTitlePictures[0])
            if (model.titlePictures.size > 1) content.picture2.setPath(model.oldTitlePictures[1])
            if (model.titlePictures.size > 2) content.picture3.setPath(model.oldTitlePictures[2])
        } else {
            if (model.titlePictures.size > 0) content.picture.setPath(model.titlePictures[0])
            if (model.titlePictures.size > 1) content.picture2.setPath(model.titlePictures[1])
            if (model.titlePictures.size > 2) content.picture3.setPath(model.titlePictures[2])
        }
        // A size of 0 hides every slot, and 1 to 3 shows that many slots in order. Any size above
        // 3 matches no branch, so visibility stays as it was.
        when (model.titlePictures.size) {
            0 -> {
                content.picture.visibility = View.GONE
                content.picture2.visibility = View.GONE
                content.picture3.visibility = View.GONE
            }

            1 -> {
                content.picture.visibility = View.VISIBLE
                content.picture2.visibility = View.GONE
                content.picture3.visibility = View.GONE
            }

            2 -> {
                content.picture.visibility = View.VISIBLE
                content.picture2.visibility = View.VISIBLE
                content.picture3.visibility = View.GONE
            }

            3 -> {
                content.picture.visibility = View.VISIBLE
                content.picture2.visibility = View.VISIBLE
                content.picture3.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same scheme for the answer section. The `showOldAnswerPicture` flag selects between
     * `oldAnswerPictures` and `answerPictures`, and both the path count and the visible slots
     * follow the size of `answerPictures`.
     */
    private fun refreshAnswer() {
        answer.content.text = model.answer
        if (model.showOldAnswerPicture) {
            if (model.answerPictures.size > 0) answer.picture.setPath(model.oldAnswerPictures[0])
            if (model.answerPictures.size > 1) answer.picture2.setPath(model.oldAnswerPictures[1])
            if (model.answerPictures.size > 2) answer.picture3.setPath(model.oldAnswerPictures[2])
        } else {
            if (model.answerPictures.size > 0) answer.picture.setPath(model.answerPictures[0])
            if (model.answerPictures.size > 1) answer.picture2.setPath(model.answerPictures[1])
            if (model.answerPictures.size > 2) answer.picture3.setPath(model.answerPictures[2])
        }
        // Sizes 0 to 3 show that many answer slots; larger sizes leave visibility unchanged.
        when (model.answerPictures.size) {
            0 -> {
                answer.picture.visibility = View.GONE
                answer.picture2.visibility = View.GONE
                answer.picture3.visibility = View.GONE
            }

            1 -> {
                answer.picture.visibility = View.VISIBLE
                answer.picture2.visibility = View.GONE
                answer.picture3.visibility = View.GONE
            }

            2 -> {
                answer.picture.visibility = View.VISIBLE
                answer.picture2.visibility = View.VISIBLE
                answer.picture3.visibility = View.GONE
            }

            3 -> {
                answer.picture.visibility = View.VISIBLE
                answer.picture2.visibility = View.VISIBLE
                answer.picture3.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same scheme for the remark section. The `showOldRemarkPicture` flag selects the
     * list, and the size of `remarkPictures` sets how many paths are loaded and how many slots are
     * shown.
     */
    private fun refreshRemark() {
        remark.content.text = model.remark
        if (model.showOldRemarkPicture) {
            if (model.remarkPictures.size > 0) remark.picture.setPath(model.oldRemarkPictures[0])
            if (model.remarkPictures.size > 1) remark.picture2.setPath(model.oldRemarkPictures[1])
            if (model.remarkPictures.size > 2) remark.picture3.setPath(model.oldRemarkPictures[2])
        } else {
            if (model.remarkPictures.size > 0) remark.picture.setPath(model.remarkPictures[0])
            if (model.remarkPictures.size > 1) remark.picture2.setPath(model.remarkPictures[1])
            if (model.remarkPictures.size > 2) remark.picture3.setPath(model.remarkPictures[2])
        }
        // Sizes 0 to 3 map to that many visible remark slots; larger sizes match no branch.
        when (model.remarkPictures.size) {
            0 -> {
                remark.picture.visibility = View.GONE
                remark.picture2.visibility = View.GONE
                remark.picture3.visibility = View.GONE
            }

            1 -> {
                remark.picture.visibility = View.VISIBLE
                remark.picture2.visibility = View.GONE
                remark.picture3.visibility = View.GONE
            }

            2 -> {
                remark.picture.visibility = View.VISIBLE
                remark.picture2.visibility = View.VISIBLE
                remark.picture3.visibility = View.GONE
            }

            3 -> {
                remark.picture.visibility = View.VISIBLE
                remark.picture2.visibility = View.VISIBLE
                remark.picture3.visibility = View.VISIBLE
            }
        }
    }

}
