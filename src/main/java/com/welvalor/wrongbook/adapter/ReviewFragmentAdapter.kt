/*
 * Binds each review record into two text views: a pass label built from resultNum, and a
 * SpanUtils-styled summary of question count, time spent, score and, when present, the per-round
 * strengthened error counts. Every nullable field falls back to 0, so a sparse record still
 * renders.
 */
package com.welvalor.wrongbook.adapter

import android.graphics.Color
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.response.BookConsolidationGetNewTodayResultBean
import com.welvalor.wrongbook.R

class ReviewFragmentAdapter :
    BaseQuickAdapter<BookConsolidationGetNewTodayResultBean, BaseViewHolder>(R.layout.item_review_fragment) {

    private val orange = -27392
    private val blue = -0xffab01

    override fun convert(holder: BaseViewHolder, item: BookConsolidationGetNewTodayResultBean) {
        holder.setText(R.id.tv, "第${item.resultNum ?: 0}遍")

        // takeTime is a string of seconds, and null or non-numeric text gives 0. For example,
        // "125" gives 2 minutes 5 seconds, shown as 2'5'' with no zero padding.
        val time = item.takeTime.orEmpty().toIntOrNull() ?: 0
        val minute = time / 60
        val second = time % 60
        val remainPaintTime = "${minute}'${second}''"

        val builder = SpanUtils.with(holder.getView<TextView>(R.id.tv_content))

            .append("题目数 ").setForegroundColor(Color.BLACK).setFontSize(15, true)
            .append((item.questionNum ?: 0).toString())
            .setForegroundColor(blue).setFontSize(15, true)

            .append("，用时 ").setForegroundColor(Color.BLACK).setFontSize(15, true)
            .append(remainPaintTime).setForegroundColor(orange).setFontSize(16, true)

            .append("  得分 ").setForegroundColor(Color.BLACK).setFontSize(15, true)
            .append((item.reviewScore ?: 0).toString()).setForegroundColor(Color.RED).setFontSize(16, true)

        val errorResultNumList = item.errorResultNumList

        if (!errorResultNumList.isNullOrEmpty()) {
            // Only the first entry decides whether the section appears: a first stemNum of 0 hides
            // it, a null first entry still passes, and later entries with 0 are still printed.
            if (errorResultNumList[0]?.stemNum != 0) {
                builder
                    .append("\n强化错题数：").setForegroundColor(Color.BLACK).setFontSize(15, true)
                errorResultNumList.forEachIndexed { index, it ->
                    builder.append("(${it?.num ?: 0})").setForegroundColor(Color.RED)
                        .setFontSize(15, true)
                        .append("${it?.stemNum ?: 0}个").setForegroundColor(Color.RED)
                        .setFontSize(16, true)
                    // Separators go only between entries, so [(1,3),(2,4)] reads (1)3个，(2)4个.
                    if (index < errorResultNumList.lastIndex) {
                        builder.append("，").setForegroundColor(Color.RED)
                            .setFontSize(15, true)
                    }
                }
            }
        }

        // create applies the accumulated spans to tv_content, which keeps its previous text until
        // this runs.
        builder.create()
    }
}
