/*
 * Builds a fixed-height panel of three white section backgrounds, holding a balance readout, hint
 * text, contact rows with copy buttons, a contact button, and a QR image below the last section.
 * Every child is created lazily and attached in the init block, so all of them exist before the
 * first measure pass. onMeasure gives fixed sizes to some children, measures everything and
 * reports a height of 1460 dp. onLayout places each child by absolute offsets. Most offsets chain
 * a running top coordinate from one child to the next, so resizing one child shifts every child
 * placed after it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ContentView3(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val studyBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    private val typeBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    private val payBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }

    /**
     * Text sizes in these views are given in COMPLEX_UNIT_PX from the dp extension, so they do not
     * follow the system font scale.
     */
    val sign: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp); setTextColor(Color.BLACK); text = "我的账户余额" } }
    val studyPoint: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 42F.dp); setTextColor(Color.BLACK) } }
    val sign2: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp); setTextColor(Color.BLACK); text = "添加客服微信：10000000000" } }
    /**
     * Copy button laid out on sign2's row and right-aligned; studyType2 does the same on payHint's
     * row. A 26 dp radius on a 52 dp height gives fully rounded ends.
     */
    val studyType: MyTextView by lazy { MyTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F.dp); setTextColor(Color.WHITE); backgroundPaint.color = Color.parseColor("#296CD6"); setRadii(26F.dp); gravity = Gravity.CENTER; text = "点击复制" } }
    val studyType2: MyTextView by lazy { MyTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F.dp); setTextColor(Color.WHITE); backgroundPaint.color = Color.parseColor("#296CD6"); setRadii(26F.dp); gravity = Gravity.CENTER; text = "点击复制" } }
    val studyType3: BorderTextView8 by lazy { BorderTextView8(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp); setTextColor(Color.parseColor("#666666")); backgroundPaint.color = Color.WHITE; backgroundBorderPaint.color = Color.parseColor("#666666"); backgroundBorderPaint.strokeWidth = 2F.dp; border = 1F.dp; setRadii(28F.dp); gravity = Gravity.CENTER } }
    val payHint: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp); setTextColor(Color.BLACK); text = "电话联系客服：0000-00000000" } }
    /**
     * Wide button centred horizontally below the two hint lines; the 44 dp radius is half its 88
     * dp height, so its ends are semicircles.
     */
    val payALI: MyTextView by lazy { MyTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp); setTextColor(Color.WHITE); backgroundPaint.color = Color.parseColor("#296CD6"); setRadii(44F.dp); gravity = Gravity.CENTER; text = "点击联系客服微信" } }
    val payWX: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_pay_wx_qr) } }
    val hintIcon: View by lazy { View(context).apply { setBackgroundResource(R.drawable.ic_pay_study_hint) } }
    val hint: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp); setTextColor(Color.parseColor("#666666")); text = "本余额可用于购买VIP服务或巧学点，联系客服购买VIP服务" } }
    val hint2: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp); setTextColor(Color.parseColor("#666666")); text = "或者巧学点等，本数据每日凌晨更新。" } }
    val hint3: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp); setTextColor(Color.parseColor("#666666")); gravity = Gravity.CENTER; text = "可以截图到相册后\n在微信中选扫一扫添加客服" } }
    val hint4: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp); setTextColor(Color.parseColor("#666666")); text = "分享者权益：\n1.分享后用户下载登录后得2元\n2.下载的用户录入第一个题目得2元\n3.用户购买VIP后，得10%佣金" } }

    init {
        // Backgrounds are added first, so the white sections draw beneath every other child.
        // Reading each lazy property here also forces its creation.
        addView(studyBackground)
        addView(typeBackground)
        addView(payBackground)
        addView(sign)
        addView(studyPoint)
        addView(sign2)
        addView(studyType)
        addView(studyType2)
        addView(studyType3)
        addView(payHint)
        addView(payALI)
        addView(payWX)
        addView(hintIcon)
        addView(hint)
        addView(hint2)
        addView(hint3)
        addView(hint4)
    }

    /**
     * The fixed sizes are applied on every pass before measureChildren. The reported height
     * ignores heightMeasureSpec, while getDefaultSize takes the width from the spec for AT_MOST
     * and EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        studyBackground.setLayoutParams(720.dp, 240.dp)
        typeBackground.setLayoutParams(720.dp, 280.dp)
        payBackground.setLayoutParams(720.dp, 380.dp)
        studyType.setLayoutParams(158.dp, 52.dp)
        studyType2.setLayoutParams(158.dp, 52.dp)
        studyType3.setLayoutParams(158.dp, 52.dp)
        payALI.setLayoutParams(580.dp, 88.dp)
        payWX.setLayoutParams(190.dp, 190.dp)
        hintIcon.setLayoutParams(34.dp, 34.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 1460.dp)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // All three section backgrounds share the width of the first one
        var t = 14.dp
        // With a 14 dp top margin, a 240 dp study section and a 4 dp gap, the type section spans
        // 258 to 538 dp and the pay section spans 538 to 918 dp, with no gap between them.
        studyBackground.layout(0, t, studyBackground.measuredWidth, t + studyBackground.measuredHeight)
        t += studyBackground.measuredHeight + 4.dp
        typeBackground.layout(0, t, studyBackground.measuredWidth, t + typeBackground.measuredHeight)
        t += typeBackground.measuredHeight
        payBackground.layout(0, t, studyBackground.measuredWidth, t + payBackground.measuredHeight)

        t = studyBackground.top + 24.dp
        sign.layout(38.dp, t, 38.dp + sign.measuredWidth, t + sign.measuredHeight)
        // Centres studyPoint in the study section and then pushes it 20 dp lower: top = 14 + (240
        // − its height) / 2 + 20 dp.
        t = studyBackground.top + (studyBackground.measuredHeight - studyPoint.measuredHeight) / 2 + 20.dp
        studyPoint.layout((measuredWidth - studyPoint.measuredWidth) / 2, t, (measuredWidth - studyPoint.measuredWidth) / 2 + studyPoint.measuredWidth, t + studyPoint.measuredHeight)

        t = typeBackground.top + 24.dp
        // The icon, a 14 dp gap and hint are centred as one group. hint2 is left-aligned under
        // hint and is not counted in the group's width.
        var l = (measuredWidth - hintIcon.measuredWidth - hint.measuredWidth - 14.dp) / 2
        hintIcon.layout(l, t, l + hintIcon.measuredWidth, t + hintIcon.measuredHeight)
        // Centres hint vertically on the 34 dp icon; hint2 then starts directly below hint.
        t = hintIcon.top + (hintIcon.measuredHeight - hint.measuredHeight) / 2
        l += hintIcon.measuredWidth + 14.dp
        hint.layout(l, t, l + hint.measuredWidth, t + hint.measuredHeight)
        hint2.layout(l, t + hint.measuredHeight, l + hint2.measuredWidth, t + hint.measuredHeight + hint2.measuredHeight)
        // From here on, vertical positions follow text heights rather than the section
        // backgrounds, so taller text pushes payALI and every row below it further down.
        t += hint.measuredHeight + hint2.measuredHeight + (44 + 16).dp
        payALI.layout((measuredWidth - payALI.measuredWidth) / 2, t, (measuredWidth - payALI.measuredWidth) / 2 + payALI.measuredWidth, t + payALI.measuredHeight)

        t += payALI.measuredHeight + (44 + 36).dp
        sign2.layout(24.dp, t, 24.dp + sign2.measuredWidth, t + sign2.measuredHeight)
        t += sign2.measuredHeight + (44 + 16).dp
        payHint.layout(24.dp, t, 24.dp + payHint.measuredWidth, t + payHint.measuredHeight)
        t += payHint.measuredHeight + (44 + 16).dp
        hint4.layout(24.dp, t, 24.dp + hint4.measuredWidth, t + hint4.measuredHeight)

        // These buttons read sign2.top and payHint.top, so they must be laid out after those rows.
        // Each is centred on its row and ends 42 dp from the right edge.
        t = sign2.top + (sign2.measuredHeight - studyType.measuredHeight) / 2
        studyType.layout(measuredWidth - 42.dp - studyType.measuredWidth, t, measuredWidth - 42.dp, t + studyType.measuredHeight)
        t = payHint.top + (payHint.measuredHeight - studyType2.measuredHeight) / 2
        studyType2.layout(measuredWidth - 42.dp - studyType2.measuredWidth, t, measuredWidth - 42.dp, t + studyType2.measuredHeight)

        // Centres the QR image and hint3, with 10 dp between them, as one block in the space below
        // the pay section. That space is 1460 − 918 = 542 dp, so the image top is 918 + (542 − 190
        // − hint3 height − 10) / 2 dp.
        t = payBackground.bottom + (measuredHeight - payBackground.bottom - payWX.measuredHeight - hint3.measuredHeight - 10.dp) / 2
        payWX.layout((measuredWidth - payWX.measuredWidth) / 2, t, (measuredWidth - payWX.measuredWidth) / 2 + payWX.measuredWidth, t + payWX.measuredHeight)
        t += payWX.measuredHeight + 10.dp
        hint3.layout((measuredWidth - hint3.measuredWidth) / 2, t, (measuredWidth - hint3.measuredWidth) / 2 + hint3.measuredWidth, t + hint3.measuredHeight)
    }
}
