/*
 * Builds a personal-info screen as a hand-positioned ViewGroup: a title bar, an avatar row, rows
 * of profile fields, and an account-removal row. onMeasure gives fixed sizes to some children,
 * measures all of them, and then sizes the white title backdrop from the measured status bar and
 * title. onLayout then stacks the children from the top, each row placed below the previous one.
 * The shared reviewMode flag decides whether the school and grade rows are placed.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView12
import com.welvalor.wrongbook.view.ItemContentView13
import com.welvalor.wrongbook.view.ItemContentView14
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class PersonalInfoActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * The height of this view comes from its own LayoutParams at measure time, and both the title
     * position and the backdrop height build on it.
     */
    val statusBar by lazy { View(context) }

    private val title by lazy { AppCompatTextView(context).setTitle("个人信息") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }
    val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }
    val camera by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_mine_camera)
        }
    }
    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    val avatar by lazy {
        ItemContentView13(context).apply {
            des.text = "头像"
        }
    }

    val name by lazy {
        ItemContentView14(context).apply {
            des.text = "姓名"
        }
    }

    val phone by lazy {
        ItemContentView14(context).apply {
            des.text = "绑定手机号"
        }
    }

    /**
     * 年级
     * */
    val grade by lazy {
        ItemContentView14(context).apply {
            des.text = "年级"
        }
    }

    /**
     * 班级
     * */
    val cls by lazy {
        ItemContentView14(context).apply {
            des.text = "班级"
        }
    }

    val province by lazy {
        ItemContentView14(context).apply {
            des.text = "就读省份"
        }
    }

    val school by lazy {
        ItemContentView14(context).apply {
            des.text = "学校"
        }
    }

    val unsubscribe by lazy {
        ItemContentView12(context).apply {
            des.text = "注销账号"
        }
    }
    /**
     * The text size, the corner radius and the 580×88 size set in onMeasure all go through getDp,
     * so the button scales with density.
     */
    val exit by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            radii = getDp(44f)
            gravity = Gravity.CENTER
            text = "退出当前账号"
        }
    }

    /**
     * Calling addView here creates every lazy child at construction. The add order is also the
     * drawing order, so titleBackground goes first and is painted behind the status bar, the back
     * arrow and the title.
     */
    init {
        setBackgroundColor(0xFFEFEFEF.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(avatar)
        addView(camera)
        addView(line)
        addView(name)
        addView(phone)
        addView(grade)
        addView(cls)
        addView(province)
        addView(school)
        addView(unsubscribe)
        addView(exit)
    }

    /**
     * super.onMeasure fixes this container's own size before any child is measured. The fixed
     * LayoutParams must be set before measureChildren, because measureChildren reads them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(getDp(48), getDp(46))
        camera.setLayoutParams(getDp(84), getDp(52))
        line.setLayoutParams(measuredWidth, getDp(4))
        exit.setLayoutParams(getDp(580), getDp(88))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This second pass runs after measureChildren because the height needs the measured title
        // and status bar. For example, with a 72 px status bar, a 48 px title and getDp(24) = 36,
        // the height is 48 + 36 + 72 + 36 = 192.
        titleBackground.setLayoutParams(
            measuredWidth,
            title.measuredHeight + getDp(24) + statusBar.measuredHeight + getDp(24)
        ).run {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)

        }

    }

    /**
     * Children are stacked top-down, with each top taken from the bottom of the row above. The
     * rows below the avatar span name.measuredWidth from x = 0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val titleTop = statusBar.bottom + getDp(24)
        val titleBottom = title.measuredHeight + titleTop
        // Centers the title horizontally; for example, a width of 1080 and a 200 px title give a
        // left edge of 440.
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Centers the arrow vertically on the title. With a 48 px title and a 69 px arrow, the
        // offset is (48 − 69) / 2 = −10 because integer division truncates, so the arrow starts
        // slightly above the title.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backBottom = backTop + back.measuredHeight
        val backLeft = getDp(38)
        val backRight = backLeft + back.measuredWidth
        back.layout(backLeft, backTop, backRight, backBottom)

        // Anchored at 0,0, so its measured height covers the status bar, both 24dp gaps and the
        // title.
        titleBackground.layout(
            0, 0, titleBackground.measuredWidth,
            titleBackground.measuredHeight
        )

        val avatarTop = titleBackground.bottom + getDp(30)
        val avatarBottom = avatarTop + avatar.measuredHeight
        val avatarLeft = (measuredWidth - avatar.measuredWidth) / 2
        val avatarRight = avatarLeft + avatar.measuredWidth
        avatar.layout(avatarLeft, avatarTop, avatarRight, avatarBottom)
        // The camera badge covers the lower part of the avatar picture, centred on it.
        val cameraLeft = avatarLeft + avatar.content.left + (avatar.content.width - camera.measuredWidth) / 2
        val cameraBottom = avatarTop + avatar.content.bottom
        camera.layout(cameraLeft, cameraBottom - camera.measuredHeight, cameraLeft + camera.measuredWidth, cameraBottom)

        val nameTop = avatarBottom + getDp(1)
        val nameBottom = nameTop + name.measuredHeight
        name.layout(0, nameTop, name.measuredWidth, nameBottom)
        var top = nameBottom
        // In review mode the school and grade rows are not placed, so the class row follows name
        // directly.
        if (!reviewMode) {
            val schoolTop = top + getDp(1)
            val schoolBottom = schoolTop + school.measuredHeight
            school.layout(0, schoolTop, name.measuredWidth, schoolBottom)
            top = schoolBottom
            val gradeTop = top + getDp(1)
            val gradeBottom = gradeTop + grade.measuredHeight
            grade.layout(0, gradeTop, name.measuredWidth, gradeBottom)
            top = gradeBottom
        }
        val clsTop = top + getDp(1)
        val clsBottom = clsTop + cls.measuredHeight
        cls.layout(0, clsTop, name.measuredWidth, clsBottom)
        top = clsBottom
        // The wider 28dp gap separates the phone group from the profile rows above it.
        val phoneTop = top + getDp(28)
        val phoneBottom = phoneTop + phone.measuredHeight
        phone.layout(0, phoneTop, name.measuredWidth, phoneBottom)

        val provinceTop = phoneBottom + getDp(1)
        val provinceBottom = provinceTop + province.measuredHeight
        province.layout(0, provinceTop, name.measuredWidth, provinceBottom)

        val unsubscribeTop = provinceBottom + getDp(1)
        val unsubscribeBottom = unsubscribeTop + unsubscribe.measuredHeight
        unsubscribe.layout(0, unsubscribeTop, name.measuredWidth, unsubscribeBottom)

        // The exit button is centred under the rows, with the same 28dp gap as the phone group.
        val exitTop = unsubscribeBottom + getDp(28)
        val exitLeft = (measuredWidth - exit.measuredWidth) / 2
        exit.layout(exitLeft, exitTop, exitLeft + exit.measuredWidth, exitTop + exit.measuredHeight)
    }
}
