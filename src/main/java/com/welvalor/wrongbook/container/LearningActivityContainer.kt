/*
 * Builds the "针对学" screen as a hand-positioned ViewGroup with a white header, a filter area and a
 * pull-to-refresh list. Every child is created lazily and added once in init, so the add order is
 * also the drawing order. onMeasure gives some children fixed sizes, then derives the header
 * background and list heights from children that have already been measured. onLayout stacks
 * everything top-down, and each placement reads the edges of views placed earlier in the same
 * pass, so its steps must keep their order.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemKnowledgeView
import com.welvalor.wrongbook.view.ItemSelectView7
import com.welvalor.wrongbook.view.ItemSortView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * 针对学
 */
class LearningActivityContainer constructor(context: Context, attrs: AttributeSet? = null):ViewGroup(context, attrs){
        /**
         * 状态栏
         */
        val statusBar by lazy { View(context) }
        /**
         * 标题
         */
        val title: TextView by lazy { AppCompatTextView(context).setTitle("针对学") }
        /**
         * 返回
         */
        val back by lazy {
                AppCompatImageView(context).apply {
                        setImageResource(R.drawable.icon_arrow_left_black)
                        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
                }
        }
        /**
         * 纸张图标
         */
        val paperIcon by lazy {
                AppCompatImageView(context).apply {
                        setImageResource(R.drawable.ic_recommend_learning_paper)
                        setPadding(10.dp, 10.dp, 10.dp, 10.dp)
                }
        }

        /**
         * 试卷说明
         */
        private val paperDes by lazy {
                AppCompatTextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                        setTextColor(0xFF296CD6.toInt())
                        text = "试卷"
                }
        }

        /**
         * 数量
         */
        val paperCount by lazy {
                AppCompatTextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                        setTextColor(0xFFFFFFFF.toInt())
                        gravity = Gravity.CENTER
                        background = RoundRectDrawable(0xFFFF0000.toInt(), floatArrayOf(16f.dp,16f.dp,16f.dp,16f.dp,16f.dp,16f.dp,16f.dp,16f.dp))
                        setPadding(10.dp, 0, 10.dp, 0)
                        text = "0"
                }
        }

        /**
         * 标题背景
         */
        private val titleBackground by lazy {
                View(context).apply {
                        setBackgroundColor(0xFFFFFFFF.toInt())
                }
        }

        /**
         * 分割线
         */
        val line by lazy {
                View(context).apply {
                        setBackgroundColor(0xFFE0E0E0.toInt())
                }
        }

        /**
         * 知识点
         */
        val knowledge by lazy { ItemKnowledgeView(context) }

        /**
         * 题型
         */
        val type by lazy {
                ItemSelectView7(context).apply{
                        name.text = "题型"
                }
        }

        /**
         * 难度
         */
        val difficulty by lazy {
                ItemSelectView7(context).apply{
                        name.text = "难度"
                }
        }

        /**
         * 年份
         */
        val year by lazy {
                ItemSelectView7(context).apply{
                        name.text = "年份"
                }
        }

        /**
         * 年级
         */
        val grade by lazy {
                ItemSelectView7(context).apply{
                        name.text = "年级"
                }
        }

        /**
         * 科目
         */
        val subject by lazy {
                ItemSelectView7(context).apply{
                        name.text = "科目"
                }
        }

        /**
         * 排序
         */
        val sort by lazy { ItemSortView(context) }

        /**
         * 列表
         */
        val content by lazy {
                RecyclerView(context).apply {
                        overScrollMode = OVER_SCROLL_NEVER
                        layoutManager = LinearLayoutManager(context)
                        clipToPadding = false
                        setPadding(0, 0, 0, 50.dp)
                }
        }

        /**
         * 刷新
         */
        val refresh by lazy {
                SwipeRefreshLayout(context).apply{
                        addView(content)
                        setColorSchemeColors(0xFF296CD6.toInt())
                }
        }

        /**
         * titleBackground is added first so it draws behind the header views it spans, and
         * paperCount comes after paperIcon so the badge draws on top of the icon.
         */
        init{
                setBackgroundColor(0xFFFFFFFF.toInt())
                addView(titleBackground)
                addView(statusBar)
                addView(back)
                addView(paperIcon)
                addView(paperCount)
                addView(paperDes)
                addView(title)
                addView(line)
                addView(knowledge)
                addView(type)
                addView(difficulty)
                addView(year)
                addView(grade)
                addView(subject)
                addView(sort)
                addView(refresh)
        }

        /**
         * super.onMeasure must run first because line and titleBackground take their width from
         * measuredWidth, and the refresh height uses measuredHeight.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                back.setLayoutParams(48.dp, 46.dp)
                paperIcon.setLayoutParams(52.dp, 52.dp)
                paperCount.setLayoutParams(LayoutParams.WRAP_CONTENT, 32.dp)
                line.setLayoutParams(measuredWidth, 8.dp)
                // The fixed sizes above must be set before this pass so that it measures back,
                // paperIcon, paperCount and line at those sizes.
                measureChildren(widthMeasureSpec, heightMeasureSpec)
                // Spans everything onLayout puts above knowledge: the 24dp gap above the title,
                // the status bar, the title, and 24dp below it.
                val titleHeight = 24.dp + statusBar.measuredHeight + title.measuredHeight + 24.dp
                titleBackground.setLayoutParams(measuredWidth, titleHeight).also{
                        measureChild(it, widthMeasureSpec, heightMeasureSpec)
                }
                // A short count such as "0" measures narrower than 32dp, so it is widened to 32dp
                // to match the height and remeasured.
                if (paperCount.measuredWidth < 32.dp){
                        paperCount.setLayoutParams(32.dp, 32.dp).also {
                                measureChild(it, widthMeasureSpec, heightMeasureSpec)
                        }
                }
                refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - line.measuredHeight - knowledge.measuredHeight - type.measuredHeight - 12.dp - 24.dp - 24.dp - 24.dp).also {
                        measureChild(it, widthMeasureSpec, heightMeasureSpec)
                }
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                // The status bar spans the full width at the top, and its measured height pushes
                // the whole header down.
                statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
                var viewTop = statusBar.bottom + 24.dp
                var viewBottom = viewTop + title.measuredHeight
                var viewLeft = (measuredWidth - title.measuredWidth) / 2
                var viewRight = viewLeft + title.measuredWidth
                title.layout(viewLeft, viewTop, viewRight, viewBottom)

                // back, paperIcon and paperDes are each centered vertically on the title by
                // offsetting half the height difference from title.top.
                viewTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
                viewBottom = viewTop + back.measuredHeight
                viewLeft = 38.dp
                viewRight = viewLeft + back.measuredWidth
                back.layout(viewLeft, viewTop, viewRight, viewBottom)

                viewTop = title.top + (title.measuredHeight - paperIcon.measuredHeight) / 2
                viewBottom = viewTop + paperIcon.measuredHeight
                viewRight = measuredWidth - 40.dp
                viewLeft = viewRight - paperIcon.measuredWidth
                paperIcon.layout(viewLeft, viewTop, viewRight, viewBottom)

                viewTop = title.top + (title.measuredHeight - paperDes.measuredHeight) / 2
                viewBottom = viewTop + paperDes.measuredHeight
                // paperDes reads paperIcon.left, so the icon must be laid out first, and the text
                // ends 4dp to the left of it.
                viewRight = paperIcon.left - 4.dp
                viewLeft = viewRight - paperDes.measuredWidth
                paperDes.layout(viewLeft, viewTop, viewRight, viewBottom)

                // The badge starts 6dp above the icon, and its left edge sits 26dp inside the
                // icon's right edge, which is the center of the 52dp icon, so it overlaps the
                // icon's top-right corner.
                viewTop = paperIcon.top - 6.dp
                viewBottom = viewTop + paperCount.measuredHeight
                viewLeft = paperIcon.right - 26.dp
                viewRight = viewLeft + paperCount.measuredWidth
                paperCount.layout(viewLeft, viewTop, viewRight, viewBottom)

                // The header background is placed after the views it covers, but it still draws
                // beneath them because of the add order in init.
                viewTop = 0
                viewBottom = viewTop + titleBackground.measuredHeight
                viewLeft = 0
                viewRight = viewLeft + titleBackground.measuredWidth
                titleBackground.layout(viewLeft, viewTop, viewRight, viewBottom)

                // knowledge begins directly under the header background, whose height already
                // includes the 24dp gap below the title.
                viewTop = titleBackground.bottom
                viewBottom = viewTop + knowledge.measuredHeight
                viewLeft = 42.dp
                viewRight = viewLeft + knowledge.measuredWidth
                knowledge.layout(viewLeft, viewTop, viewRight, viewBottom)

                // The five filters sit side by side from 20dp. Each one starts at the previous
                // one's right edge, and all share the top and bottom taken from type's height.
                viewTop = knowledge.bottom + 24.dp
                viewBottom = viewTop + type.measuredHeight
                viewLeft = 20.dp
                viewRight = viewLeft + type.measuredWidth
                type.layout(viewLeft, viewTop, viewRight, viewBottom)
                viewLeft = viewRight
                viewRight = viewLeft + difficulty.measuredWidth
                difficulty.layout(viewLeft, viewTop, viewRight, viewBottom)
                viewLeft = viewRight
                viewRight = viewLeft + year.measuredWidth
                year.layout(viewLeft, viewTop, viewRight, viewBottom)
                viewLeft = viewRight
                viewRight = viewLeft + grade.measuredWidth
                grade.layout(viewLeft, viewTop, viewRight, viewBottom)
                viewLeft = viewRight
                viewRight = viewLeft + subject.measuredWidth
                subject.layout(viewLeft, viewTop, viewRight, viewBottom)

                // The 8dp gray divider sits 12dp below the filter row and fills the width, because
                // onMeasure set its width to measuredWidth.
                viewTop = type.bottom + 12.dp
                viewBottom = viewTop + line.measuredHeight
                viewLeft = 0.dp
                viewRight = viewLeft + line.measuredWidth
                line.layout(viewLeft, viewTop, viewRight, viewBottom)

                // The refresh layout takes all the space below the divider, with the height
                // computed in onMeasure.
                viewTop = line.bottom
                viewBottom = viewTop + refresh.measuredHeight
                viewLeft = 0
                viewRight = viewLeft + refresh.measuredWidth
                refresh.layout(viewLeft, viewTop, viewRight, viewBottom)
        }
}
