/*
 * Builds an SMS login screen in code as a custom ViewGroup with fixed, hand-computed positions
 * instead of a layout file. Each child view is a lazy property. All of them are forced and
 * attached in init. onMeasure assigns fixed sizes to some children, measures everything, and then
 * sizes the header background from the measured status bar and title. onLayout places the views
 * top-down from the header, except the bottom group, which is anchored to the container's bottom
 * edge. hintAnimation flashes the hidden guide text on request.
 */
package com.welvalor.wrongbook.container

import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.setPadding
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SmsActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Although every view here is declared lazy, init passes each one to addView, so all are
     * created when the container is constructed. The public ones can be reached from outside the
     * class.
     */
    val statusBar by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context).setTitle("")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    /**
     * Because it starts GONE, measureChildren skips this view and its measured size stays zero
     * until it is made visible. Layout still places it at the right edge, but with no width.
     */
    val quick by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296cd6u.toInt())
            setPadding(10.dp)
            text = "一键登录"
            visibility = View.GONE
        }
    }
    /**
     * This view is added first in init, so it is drawn beneath the status bar, back button and
     * title that sit on top of it.
     */
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(0xffffffffu.toInt())
        }
    }
    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 52f.dp)
            setTextColor(0xff000000u.toInt())
            text = "欢迎来到巧学错题本"
        }
    }
    val hint2 by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff666666u.toInt())
            text = "若该手机号未注册，我们将自动为您注册"
        }
    }
    val hint3 by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff000000u.toInt())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(10.dp)
            ResourcesCompat.getDrawable(resources, R.drawable.icon_arrow_right_gray3, null)?.let {
                compoundDrawablePadding = 18.dp
                it.setBounds(0, 0, 24.dp, 24.dp)
                setCompoundDrawables(null, null, it, null)
            }
            text = "中国大陆 +86"
        }
    }
    /**
     * The length filter caps the entry at 11 characters. The number input type brings up a numeric
     * keyboard.
     */
    val phone by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff010101u.toInt())
            setHintTextColor(0xff999999u.toInt())
            setSingleLine()
            setCursorDrawable()
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(11))
            hint = "请输入手机号"
            gravity = Gravity.CENTER_VERTICAL.or(Gravity.START)
            background = null
        }
    }
    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xffe4e4e4u.toInt())
        }
    }
    val selector by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_check_box_blue)
            setPadding(10.dp)
        }
    }
    private val selectorHint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666u.toInt())
            text = "我已阅读并接受"
        }
    }
    val agreement by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296cd6u.toInt())
            text = "《巧学错题本用户服务协议》"
        }
    }
    val privacy by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296cd6u.toInt())
            text = "《巧学错题本用户隐私协议》"
        }
    }
    val childPrivacy by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296cd6u.toInt())
            text = "《巧学错题本儿童隐私协议》"
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xffffffffu.toInt())
            backgroundPaint.color = 0xff97beffu.toInt()
            setRadii(10f.dp)
            gravity = Gravity.CENTER
            text = "发送短信验证码"
        }
    }
    /**
     * The starting alpha of zero keeps this text laid out but invisible, so its space below the
     * agreement rows is always reserved. Only hintAnimation makes it appear.
     */
    private val guideArrow by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xffff0000u.toInt())
            text = "请勾选同意用户协议后再点击登录按钮登录"
            alpha = 0f
            ResourcesCompat.getDrawable(resources, R.drawable.ic_login_guide_arrow, null)?.let {
                compoundDrawablePadding = 10.dp
                it.setBounds(0, 0, 24.dp, 24.dp)
                setCompoundDrawables(it, null, null, null)
            }
        }
    }
    private val otherLoginHint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666u.toInt())
            text = "其他登录方式"
        }
    }
    val wechat by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_login_wechat)
        }
    }

    /**
     * addView order sets drawing order: later children draw over earlier ones where they overlap.
     */
    init {
        setBackgroundColor(0xffffffffu.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(quick)
        addView(phone)
        addView(line)
        addView(hint)
        addView(hint2)
        addView(hint3)
        addView(selector)
        addView(selectorHint)
        addView(agreement)
        addView(privacy)
        addView(childPrivacy)
        addView(sure)
        addView(guideArrow)
        addView(otherLoginHint)
        addView(wechat)
    }

    /**
     * super.onMeasure runs first so that measuredWidth is already set when the title background is
     * sized below.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These fixed layout params are reassigned on every pass before measureChildren, so those
        // children are measured against these sizes rather than wrap_content.
        back.setLayoutParams(48.dp, 46.dp)
        phone.setLayoutParams(320.dp, 106.dp)
        line.setLayoutParams(580.dp, 2.dp)
        selector.setLayoutParams(46.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        wechat.setLayoutParams(104.dp, 104.dp)
        // This call must come before the titleBackground sizing, because that sizing reads the
        // measured heights of statusBar and title. titleBackground is also measured here with its
        // previous params and then measured again below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The title background spans the status bar and the title row.
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Everything in the header hangs off the status bar's bottom edge, so the status bar is
        // laid out first.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val topTitle = statusBar.bottom + 24.dp
        val bottomTitle = topTitle + title.measuredHeight
        val leftTitle = (measuredWidth - title.measuredWidth) / 2
        val rightTitle = leftTitle + title.measuredWidth
        title.layout(leftTitle, topTitle, rightTitle, bottomTitle)
        // The back button is centred vertically on the title row. For example, a 60dp title and a
        // 46dp button give an offset of (60-46)/2 = 7dp below title.top.
        val topBack = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val bottomBack = topBack + back.measuredHeight
        val leftBack = 38.dp
        val rightBack = leftBack + back.measuredWidth
        back.layout(leftBack, topBack, rightBack, bottomBack)
        // The quick button mirrors the back button: it is right-aligned 38dp from the edge and
        // centred on the title row.
        val topQuick = title.top + (title.measuredHeight - quick.measuredHeight) / 2
        val bottomQuick = topQuick + quick.measuredHeight
        val rightQuick = measuredWidth - 38.dp
        val leftQuick = rightQuick - quick.measuredWidth
        quick.layout(leftQuick, topQuick, rightQuick, bottomQuick)
        // Its height was measured as statusBar + title + 48dp. With the title starting 24dp below
        // the status bar, the background ends 24dp below the title. For example, a 50dp status bar
        // and a 40dp title give title 74..114 and background 0..138.
        val topTitleBack = 0
        val bottomTitleBack = topTitleBack + titleBackground.measuredHeight
        val leftTitleBack = 0
        val rightTitleBack = leftTitleBack + titleBackground.measuredWidth
        titleBackground.layout(leftTitleBack, topTitleBack, rightTitleBack, bottomTitleBack)
        // The body content starts 48dp below the header background, so its position depends on the
        // measured status bar height.
        val topHint = bottomTitleBack + 48.dp
        val bottomHint = topHint + hint.measuredHeight
        val leftHint = 60.dp
        val rightHint = leftHint + hint.measuredWidth
        hint.layout(leftHint, topHint, rightHint, bottomHint)
        val topHint2 = bottomHint + 28.dp
        val bottomHint2 = topHint2 + hint2.measuredHeight
        val leftHint2 = 60.dp
        val rightHint2 = leftHint2 + hint2.measuredWidth
        hint2.layout(leftHint2, topHint2, rightHint2, bottomHint2)
        val topHint3 = bottomHint2 + 82.dp
        val bottomHint3 = topHint3 + hint3.measuredHeight
        val leftHint3 = 60.dp
        val rightHint3 = leftHint3 + hint3.measuredWidth
        hint3.layout(leftHint3, topHint3, rightHint3, bottomHint3)
        // The phone field is centred vertically on the region label and starts 38dp to its right.
        // At 106dp tall, it can extend above and below the label.
        val topPhone = hint3.top + (hint3.measuredHeight - phone.measuredHeight) / 2
        val bottomPhone = topPhone + phone.measuredHeight
        val leftPhone = hint3.right + 38.dp
        val rightPhone = leftPhone + phone.measuredWidth
        phone.layout(leftPhone, topPhone, rightPhone, bottomPhone)
        // The divider hangs 10dp under the region label, not under the phone field. It is centred
        // horizontally; on a container narrower than 580dp, its left edge comes out negative.
        val topLine = hint3.bottom + 10.dp
        val bottomLine = topLine + line.measuredHeight
        val leftLine = (measuredWidth - line.measuredWidth) / 2
        val rightLine = leftLine + line.measuredWidth
        line.layout(leftLine, topLine, rightLine, bottomLine)
        // The confirm button is placed relative to the divider, and the agreement block below
        // depends on its bottom edge.
        val topSure = line.bottom + 88.dp
        val bottomSure = topSure + sure.measuredHeight
        val leftSure = (measuredWidth - sure.measuredWidth) / 2
        val rightSure = leftSure + sure.measuredWidth
        sure.layout(leftSure, topSure, rightSure, bottomSure)
        // The consent row starts 80dp under the confirm button, with the checkbox 66dp from the
        // left.
        val topSelector = bottomSure + 80.dp
        val bottomSelector = topSelector + selector.measuredHeight
        val leftSelector = 66.dp
        val rightSelector = leftSelector + selector.measuredWidth
        selector.layout(leftSelector, topSelector, rightSelector, bottomSelector)
        // selectorHint and agreement are both centred vertically on the checkbox, and agreement
        // begins exactly where selectorHint ends.
        val topSelectorHint =
            selector.top + (selector.measuredHeight - selectorHint.measuredHeight) / 2
        val bottomSelectorHint = topSelectorHint + selectorHint.measuredHeight
        val leftSelectorHint = rightSelector + 8.dp
        val rightSelectorHint = leftSelectorHint + selectorHint.measuredWidth
        selectorHint.layout(leftSelectorHint, topSelectorHint, rightSelectorHint, bottomSelectorHint)
        val topAgreement = selector.top + (selector.measuredHeight - agreement.measuredHeight) / 2
        val bottomAgreement = topAgreement + agreement.measuredHeight
        val leftAgreement = rightSelectorHint
        val rightAgreement = leftAgreement + agreement.measuredWidth
        agreement.layout(leftAgreement, topAgreement, rightAgreement, bottomAgreement)
        // The second agreement row starts at selectorHint's bottom rather than the checkbox's
        // bottom. The two privacy labels sit side by side, with childPrivacy starting at privacy's
        // right edge.
        val topPrivacy = selectorHint.bottom
        val bottomPrivacy = topPrivacy + privacy.measuredHeight
        val leftPrivacy = 66.dp
        val rightPrivacy = leftPrivacy + privacy.measuredWidth
        privacy.layout(leftPrivacy, topPrivacy, rightPrivacy, bottomPrivacy)
        val topChildPrivacy = selectorHint.bottom
        val bottomChildPrivacy = topChildPrivacy + childPrivacy.measuredHeight
        val leftChildPrivacy = rightPrivacy
        val rightChildPrivacy = leftChildPrivacy + childPrivacy.measuredWidth
        childPrivacy.layout(leftChildPrivacy, topChildPrivacy, rightChildPrivacy, bottomChildPrivacy)
        // The guide text goes 30dp under the second agreement row, so it moves whenever that row's
        // text height changes.
        val topGuideArrow = bottomChildPrivacy + 30.dp
        val bottomGuideArrow = topGuideArrow + guideArrow.measuredHeight
        val leftGuideArrow = 76.dp
        val rightGuideArrow = leftGuideArrow + guideArrow.measuredWidth
        guideArrow.layout(leftGuideArrow, topGuideArrow, rightGuideArrow, bottomGuideArrow)
        // The bottom group is laid out bottom-up from the container's bottom edge. wechat has to
        // be placed before otherLoginHint, because the label's position reads wechat.top.
        val bottomWechat = measuredHeight - 168.dp
        val topWechat = bottomWechat - wechat.measuredHeight
        val leftWechat = (measuredWidth - wechat.measuredWidth) / 2
        val rightWechat = leftWechat + wechat.measuredWidth
        wechat.layout(leftWechat, topWechat, rightWechat, bottomWechat)
        val bottomOtherLoginHint = wechat.top - 64.dp
        val topOtherLoginHint = bottomOtherLoginHint - otherLoginHint.measuredHeight
        val leftOtherLoginHint = (measuredWidth - otherLoginHint.measuredWidth) / 2
        val rightOtherLoginHint = leftOtherLoginHint + otherLoginHint.measuredWidth
        otherLoginHint.layout(
            leftOtherLoginHint,
            topOtherLoginHint,
            rightOtherLoginHint,
            bottomOtherLoginHint
        )
    }

    /**
     * The seven alpha keyframes split the 3000 ms run into six equal steps of the animated
     * fraction, roughly 500 ms each. That gives three fade-in/fade-out cycles, ending at alpha 0
     * so the text is hidden again. Calling it repeatedly starts independent animators on the same
     * property.
     */
    fun hintAnimation() {
        ObjectAnimator.ofFloat(guideArrow, "alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f)
            .setDuration(3000L)
            .start()
    }
}
