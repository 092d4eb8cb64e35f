/*
 * Builds a membership payment dialog in code as a custom ViewGroup. Each child is created lazily,
 * added once in the constructor, and then placed by hand at fixed dp offsets. Measurement gives a
 * few children fixed sizes and lets the rest wrap their content. onLayout then stacks the header,
 * the price block, four option rows, the activation button, the payment choices and the footer
 * links from top to bottom. Each child is placed relative to a sibling laid out before it, so the
 * order of layout calls matters. setPrice and setVipState update texts and row colours, and they
 * can be called again after construction.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyImageView4
import com.welvalor.wrongbook.view.PayTypeView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * Children are positioned in this container's own coordinates, starting from its top-left corner.
 * The l, t, r and b arguments of onLayout are not read, and no padding is applied anywhere.
 */
class PayDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Only the first four radii are non-zero, so only the top corners are rounded. No layout
     * params are set, so the view wraps its content. For a plain View under an AT_MOST spec, that
     * resolves to the full width and height this container offers.
     */
    val topBackground: View by lazy {
        View(context).apply {
            this.background = RoundRectDrawable(
                0xfff5d19d.toInt(),
                floatArrayOf(
                    getDp(18f),
                    getDp(18f),
                    getDp(18f),
                    getDp(18f),
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
        }
    }

    /**
     * Added after topBackground, so it is drawn over it from getDp(158) downward. Its rounded top
     * corners let the top strip show through behind them.
     */
    val bottomBackground: View by lazy {
        View(context).apply {
            this.background = RoundRectDrawable(
                0xffffffff.toInt(),
                floatArrayOf(
                    getDp(18f),
                    getDp(18f),
                    getDp(18f),
                    getDp(18f),
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
        }
    }

    /**
     * The 10dp padding on every side stays inside the getDp(48) square fixed in onMeasure, so the
     * icon gets what is left after the padding.
     */
    val close: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            this.setImageResource(R.drawable.icon_close_brown)
            this.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        }
    }

    val vipts: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.text = "该功能仅限会员使用，激活会员将不受限"
            // The size is given in raw pixels from getDp, so it does not follow the system
            // font-scale setting. Every text size in this class works the same way.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f).toFloat())
            this.setTextColor(Color.BLACK)
            this.gravity = Gravity.CENTER_VERTICAL
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_core_dialog_export_vip_selected,
                null
            )
            if (drawable != null) {
                this.compoundDrawablePadding = getDp(12)
                // setCompoundDrawables draws at the drawable's current bounds, so the bounds must
                // be set first; here that gives a 32dp square to the left of the text. If the
                // resource lookup returns null, the text shows with no icon.
                drawable.setBounds(0, getDp(0), getDp(32), getDp(32))
                this.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    /**
     * qcsy, gqsj, dcxz and hlkj share one style: 24-unit text, a 24dp icon and an 8dp gap.
     * onLayout lines them up in a single row under vipts.
     */
    val qcsy: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.text = "去除水印"
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            this.setTextColor(0xff935c16.toInt())
            this.gravity = Gravity.CENTER_VERTICAL
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_qcsy,
                null
            )
            if (drawable != null) {
                this.compoundDrawablePadding = getDp(8)
                drawable.setBounds(0, getDp(0), getDp(24), getDp(24))
                this.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    val gqsj: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.text = "高清试卷"
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            this.setTextColor(0xff935c16.toInt())
            this.gravity = Gravity.CENTER_VERTICAL
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_gqsj,
                null
            )
            if (drawable != null) {
                this.compoundDrawablePadding = getDp(8)
                drawable.setBounds(0, getDp(0), getDp(24), getDp(24))
                this.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    val dcxz: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.text = "导出无限制"
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            this.setTextColor(0xff935c16.toInt())
            this.gravity = Gravity.CENTER_VERTICAL
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_dcxz,
                null
            )
            if (drawable != null) {
                this.compoundDrawablePadding = getDp(8)
                drawable.setBounds(0, getDp(0), getDp(24), getDp(24))
                this.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    val hlkj: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.text = "海量空间"
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            this.setTextColor(0xff935c16.toInt())
            this.gravity = Gravity.CENTER_VERTICAL
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_hlkj,
                null
            )
            if (drawable != null) {
                this.compoundDrawablePadding = getDp(8)
                drawable.setBounds(0, getDp(0), getDp(24), getDp(24))
                this.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    val text: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f).toFloat())
            this.setTextColor(Color.BLACK)
            this.gravity = Gravity.CENTER
            this.text = "正在使用【普通模式】处理试卷"
        }
    }

    /**
     * Only its background is set. onMeasure fixes its width at getDp(174) and lets the height
     * wrap, and that height drives the vertical centering of vipjg and vipbyts.
     */
    val vip: MyImageView by lazy {
        MyImageView(context).apply {
            this.setBackgroundResource(R.drawable.ic_pay_dialog_vip)
        }
    }

    /**
     * Left unstyled here because setPrice supplies all of its text, colour and size through spans.
     */
    val vipjg: AppCompatTextView by lazy {
        AppCompatTextView(context)
    }

    /**
     * Price badge. setPrice sets its text and rounded background. onMeasure fixes its height at
     * getDp(42) and leaves the width wrapping, so the 10dp side padding is the space around the
     * text.
     */
    val vipyh: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            this.setTextColor(Color.WHITE)
            this.setPadding(getDp(10), 0, getDp(10), 0)
            this.gravity = Gravity.CENTER
        }
    }

    val vipbyts: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            this.setTextColor(0xff666666.toInt())
            this.text = "已选连续包年，可随时取消续费"
        }
    }

    /**
     * vip1 to vip4 are the option rows, and they differ only in that vip1 starts in the selected
     * colours. The initializer runs on first access from addView in init, while the container
     * already exists, so it can call setVipState on this container.
     */
    val vip1: BorderTextView by lazy {
        BorderTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())

            this.backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            this.border = getDp(1f)
            this.radii = getDp(10f).toFloat()
            this.gravity = Gravity.CENTER_VERTICAL
            this.setPadding(getDp(20), 0, 0, 0)
            setVipState(true, this)
        }
    }

    val vip2: BorderTextView by lazy {
        BorderTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())

            this.backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            this.border = getDp(1f)
            this.radii = getDp(10f).toFloat()
            this.gravity = Gravity.CENTER_VERTICAL
            this.setPadding(getDp(20), 0, 0, 0)
            setVipState(false, this)
        }
    }

    val vip3: BorderTextView by lazy {
        BorderTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())

            this.backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            this.border = getDp(1f)
            this.radii = getDp(10f).toFloat()
            this.gravity = Gravity.CENTER_VERTICAL
            this.setPadding(getDp(20), 0, 0, 0)
            setVipState(false, this)
        }
    }

    val vip4: BorderTextView by lazy {
        BorderTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())

            this.backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            this.border = getDp(1f)
            this.radii = getDp(10f).toFloat()
            this.gravity = Gravity.CENTER_VERTICAL
            this.setPadding(getDp(20), 0, 0, 0)
            setVipState(false, this)
        }
    }

    val yhxz: MyImageView4 by lazy {
        MyImageView4(context).apply {
            this.setBackgroundResource(R.drawable.ic_pay_dialog_vip_yhxz)
        }
    }

    /**
     * Starts selected while paywx does not, so payzfb is the default payment choice. Its label and
     * icon are set on the content view it exposes.
     */
    val payzfb: PayTypeView by lazy {
        PayTypeView(context).apply {
            this.content.text = "支付宝"
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_zfb,
                null
            )
            if (drawable != null) {
                this.content.compoundDrawablePadding = getDp(10)
                drawable.setBounds(0, 0, getDp(30), getDp(30))
                this.content.setCompoundDrawables(drawable, null, null, null)
            }

            this.isSelected = true
        }
    }

    val paywx: PayTypeView by lazy {
        PayTypeView(context).apply {
            this.content.text = "微信支付"
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pay_dialog_vip_wx,
                null
            )
            if (drawable != null) {
                this.content.compoundDrawablePadding = getDp(10)
                drawable.setBounds(0, 0, getDp(30), getDp(30))
                this.content.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    /**
     * Its size is fixed at getDp(314) by getDp(80) in onMeasure. onLayout centres it horizontally
     * below vip4.
     */
    val ljjh: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(40f).toFloat())
            this.setTextColor(0xff77480d.toInt())
            this.gravity = Gravity.CENTER
            this.background = RoundRectDrawable(
                0xfff5c281.toInt(),
                getDp(44f).toFloat()
            )
            this.text = "立即激活"
        }
    }

    /**
     * yhxy, yszc and zdxf are padded by 10dp on every side to enlarge their touch area. onLayout
     * pins all three to the bottom edge.
     */
    val yhxy: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            this.setTextColor(0xff666666.toInt())
            this.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
            this.text = "用户协议"
        }
    }

    val yszc: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            this.setTextColor(0xff666666.toInt())
            this.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
            this.text = "隐私政策"
        }
    }

    val zdxf: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            this.setTextColor(0xff666666.toInt())
            this.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
            this.text = "自动续费协议"
        }
    }

    /**
     * The order of addView is also the drawing order. bottomBackground covers topBackground, yhxz
     * overlays vip1, and close is added last so it is drawn above every other child. Each addView
     * is also the first access that runs that view's lazy initializer.
     */
    init {
        addView(topBackground)
        addView(bottomBackground)
        addView(vipts)
        addView(qcsy)
        addView(gqsj)
        addView(dcxz)
        addView(hlkj)
        addView(text)
        addView(vip)
        addView(vipjg)
        addView(vipyh)
        addView(vipbyts)
        addView(vip1)
        addView(vip2)
        addView(vip3)
        addView(vip4)
        addView(yhxz)
        addView(paywx)
        addView(payzfb)
        addView(yhxy)
        addView(ljjh)
        addView(yszc)
        addView(zdxf)
        addView(close)

        // Gives vipjg and vipyh text and a background before the first measure pass, so they
        // measure to real sizes. With zero arguments both show 0.0.
        setPrice(0f, 0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ViewGroup keeps View's default here, so the container takes the spec size under EXACTLY
        // or AT_MOST.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are attached through setLayoutParams and measured first. measureChildren
        // below measures every non-GONE child again; these views keep their fixed sizes because
        // they now carry those params, while the others wrap their content.
        measureChild(close.setLayoutParams(getDp(48), getDp(48)), widthMeasureSpec, heightMeasureSpec)
        measureChild(vip.setLayoutParams(getDp(174), ViewGroup.LayoutParams.WRAP_CONTENT), widthMeasureSpec, heightMeasureSpec)
        measureChild(vipyh.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDp(42)), widthMeasureSpec, heightMeasureSpec)
        measureChild(vip1.setLayoutParams(getDp(642), getDp(70)), widthMeasureSpec, heightMeasureSpec)
        measureChild(vip2.setLayoutParams(getDp(642), getDp(70)), widthMeasureSpec, heightMeasureSpec)
        measureChild(vip3.setLayoutParams(getDp(642), getDp(70)), widthMeasureSpec, heightMeasureSpec)
        measureChild(vip4.setLayoutParams(getDp(642), getDp(70)), widthMeasureSpec, heightMeasureSpec)
        measureChild(yhxz.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDp(42)), widthMeasureSpec, heightMeasureSpec)
        measureChild(ljjh.setLayoutParams(getDp(314), getDp(80)), widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Both backgrounds start at x 0 and use their measured width, which is this container's
        // full width.
        topBackground.layout(0, 0, topBackground.measuredWidth + 0, topBackground.measuredHeight + 0)

        vipts.layout(getDp(34), topBackground.top + getDp(34), getDp(34) + vipts.measuredWidth, topBackground.top + getDp(34) + vipts.measuredHeight)
        qcsy.layout(getDp(34), vipts.bottom + getDp(26), getDp(34) + qcsy.measuredWidth, vipts.bottom + getDp(26) + qcsy.measuredHeight)
        gqsj.layout(getDp(34) + qcsy.measuredWidth + getDp(42), vipts.bottom + getDp(26), getDp(34) + qcsy.measuredWidth + getDp(42) + gqsj.measuredWidth, vipts.bottom + getDp(26) + gqsj.measuredHeight)
        // Each feature label starts getDp(42) after the previous label's right edge. For example,
        // with qcsy measured 120 px wide, gqsj starts at getDp(34) + 120 + getDp(42). dcxz and
        // hlkj repeat the sum with one more width and one more gap each.
        dcxz.layout(getDp(34) + qcsy.measuredWidth + getDp(42) + gqsj.measuredWidth + getDp(42), vipts.bottom + getDp(26), getDp(34) + qcsy.measuredWidth + getDp(42) + gqsj.measuredWidth + getDp(42) + dcxz.measuredWidth, vipts.bottom + getDp(26) + dcxz.measuredHeight)
        hlkj.layout(getDp(34) + qcsy.measuredWidth + getDp(42) + gqsj.measuredWidth + getDp(42) + dcxz.measuredWidth + getDp(42), vipts.bottom + getDp(26), getDp(34) + qcsy.measuredWidth + getDp(42) + gqsj.measuredWidth + getDp(42) + dcxz.measuredWidth + getDp(42) + hlkj.measuredWidth, vipts.bottom + getDp(26) + hlkj.measuredHeight)

        // The top strip stays visible only above getDp(158), so vipts and the feature row must end
        // above that line to sit on it.
        bottomBackground.layout(0, getDp(158), bottomBackground.measuredWidth + 0, getDp(158) + bottomBackground.measuredHeight)

        // Right-aligned getDp(30) in from the container's right edge, and getDp(22) below the top
        // of the white panel.
        close.layout(measuredWidth - getDp(30) - close.measuredWidth, bottomBackground.top + getDp(22), measuredWidth - getDp(30), bottomBackground.top + getDp(22) + close.measuredHeight)

        vip.layout(getDp(34), bottomBackground.top + getDp(72), getDp(34) + vip.measuredWidth, bottomBackground.top + getDp(72) + vip.measuredHeight)
        // vipjg and vipbyts, with a getDp(20) gap between them, are centred as one stack against
        // vip. For example, with vip 200 tall, vipjg 60, vipbyts 40 and a gap of 20, the offset is
        // (200 - 60 - 40 - 20) / 2 = 40. vipjg then spans 40 to 100 and vipbyts spans 120 to 160
        // below vip.top. If the stack is taller than vip, the offset goes negative and the stack
        // rises above vip.top.
        vipjg.layout(vip.right + getDp(30), vip.top + (vip.measuredHeight - vipjg.measuredHeight - vipbyts.measuredHeight - getDp(20)) / 2, vip.right + getDp(30) + vipjg.measuredWidth, vip.top + (vip.measuredHeight - vipjg.measuredHeight - vipbyts.measuredHeight - getDp(20)) / 2 + vipjg.measuredHeight)
        vipbyts.layout(vip.right + getDp(30), vip.top + (vip.measuredHeight - vipjg.measuredHeight - vipbyts.measuredHeight - getDp(20)) / 2 + vipjg.measuredHeight + getDp(20), vip.right + getDp(30) + vipbyts.measuredWidth, vip.top + (vip.measuredHeight - vipjg.measuredHeight - vipbyts.measuredHeight - getDp(20)) / 2 + vipjg.measuredHeight + getDp(20) + vipbyts.measuredHeight)
        // Vertically centred on vipjg. For example, with vipjg 60 tall and vipyh 42, the badge
        // starts 9 below vipjg.top.
        vipyh.layout(vipjg.right + getDp(20), vipjg.top + (vipjg.measuredHeight - vipyh.measuredHeight) / 2, vipjg.right + getDp(20) + vipyh.measuredWidth, vipjg.top + (vipjg.measuredHeight - vipyh.measuredHeight) / 2 + vipyh.measuredHeight)
        // Rows start at x getDp(38) and are spaced getDp(40) apart. Each row's top is read from
        // the previous row's bottom, so vip1 to vip4 must be laid out in this order.
        vip1.layout(getDp(38), vip.bottom + getDp(48), getDp(38) + vip1.measuredWidth, vip.bottom + getDp(48) + vip1.measuredHeight)
        vip2.layout(getDp(38), vip1.bottom + getDp(40), getDp(38) + vip2.measuredWidth, vip1.bottom + getDp(40) + vip2.measuredHeight)
        vip3.layout(getDp(38), vip2.bottom + getDp(40), getDp(38) + vip3.measuredWidth, vip2.bottom + getDp(40) + vip3.measuredHeight)
        vip4.layout(getDp(38), vip3.bottom + getDp(40), getDp(38) + vip4.measuredWidth, vip3.bottom + getDp(40) + vip4.measuredHeight)
        // yhxz is placed by its bottom-right corner, which sits getDp(6) right of and below vip1's
        // top-right corner. The badge therefore overhangs vip1's top edge and right edge.
        yhxz.layout(vip1.right + getDp(6) - yhxz.measuredWidth, vip1.top + getDp(6) - yhxz.measuredHeight, vip1.right + getDp(6), vip1.top + getDp(6))

        // Horizontally centred. For example, with the container 750 wide and the button 314 wide,
        // the left edge is (750 - 314) / 2 = 218.
        ljjh.layout((measuredWidth - ljjh.measuredWidth) / 2, vip4.bottom + getDp(50), (measuredWidth - ljjh.measuredWidth) / 2 + ljjh.measuredWidth, vip4.bottom + getDp(50) + ljjh.measuredHeight)

        // The two payment choices sit at fixed x offsets of getDp(90) and getDp(440). They share a
        // row getDp(40) below the button.
        payzfb.layout(getDp(90), ljjh.bottom + getDp(40), getDp(90) + payzfb.measuredWidth, ljjh.bottom + getDp(40) + payzfb.measuredHeight)
        paywx.layout(getDp(440), ljjh.bottom + getDp(40), getDp(440) + paywx.measuredWidth, ljjh.bottom + getDp(40) + paywx.measuredHeight)

        // The footer row is anchored to this container's measured height rather than to the views
        // above it. yhxy is left-aligned, yszc is centred and zdxf is right-aligned, each
        // getDp(42) in from its side.
        yhxy.layout(getDp(42), measuredHeight - getDp(28) - yhxy.measuredHeight, getDp(42) + yhxy.measuredWidth, measuredHeight - getDp(28))
        yszc.layout((measuredWidth - yszc.measuredWidth) / 2, measuredHeight - getDp(28) - yszc.measuredHeight, (measuredWidth - yszc.measuredWidth) / 2 + yszc.measuredWidth, measuredHeight - getDp(28))
        zdxf.layout(measuredWidth - getDp(42) - zdxf.measuredWidth, measuredHeight - getDp(28) - zdxf.measuredHeight, measuredWidth - getDp(42), measuredHeight - getDp(28))
    }

    /**
     * Rebuilds vipjg as two spans in one colour: a ¥ sign at getDp(26) and the amount at
     * getDp(46). The amount is jg's Float text, so 198f shows as 198.0 and 9.9f as 9.9.
     * String.format only receives this already-built text, which has no format specifier. vipyh
     * shows yh the same way after its fixed prefix, and it gets a new rounded background on every
     * call.
     */
    fun setPrice(jg: Float, yh: Float) {
        vipjg.text = SpannableStringBuilder().apply {
            append(SpannableString("¥").apply {
                setSpan(ForegroundColorSpan(0xff935c16.toInt()), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(getDp(26)), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            append(SpannableString(String.format("$jg")).apply {
                setSpan(ForegroundColorSpan(0xff935c16.toInt()), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(getDp(46)), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
        vipyh.text = "已优惠¥$yh"
        vipyh.background = RoundRectDrawable(
            0xffe9580b.toInt(),
            getDp(8f).toFloat()
        )
    }

    // Highlights the option when selected, greys it out otherwise.
    fun setVipState(state: Boolean, view: BorderTextView) {
        if (state) {
            view.setTextColor(0xff935c16.toInt())
            view.backgroundPaint.color = 0xfffeecd3.toInt()
            view.backgroundBorderPaint.color = 0xffeca346.toInt()
        } else {
            view.setTextColor(Color.BLACK)
            view.backgroundPaint.color = 0xffe3e3e3.toInt()
            // Unselected rows use the same value for fill and border, so the border blends into
            // the fill and only the black text stands out.
            view.backgroundBorderPaint.color = 0xffe3e3e3.toInt()
        }
    }
}
