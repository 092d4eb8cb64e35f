/*
 * Shows a bottom dialog with a year-month-day picker that starts at the current time and returns
 * the chosen day as a string. title and button fill the container's labels, and date receives the
 * result when the button is tapped, after which the dialog dismisses itself. The companion show
 * creates and shows it in one call.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.DateDialogContainer
import com.xulin.extension.getDateFormat
import java.util.Date

class DateDialog(
    val title: String,
    val button: String,
    val date: String.() -> Unit
) : MyDialogFragment(
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    animation = R.style.dialog_up_slip_anim,
    gravity = Gravity.BOTTOM
) {

    private val container by lazy {
        DateDialogContainer(requireActivity()) as View
    }

    override fun view() = container
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (container as DateDialogContainer).apply {
            // A bare this points at the container's views, while this@DateDialog picks the
            // constructor strings of the same names.
            this.title.text = this@DateDialog.title
            this.button.text = this@DateDialog.button

            picker.apply {
                setDisplayType(intArrayOf(0, 1, 2))  //显示类型：年月日
                setDefaultMillisecond(System.currentTimeMillis())//picker初始时间
                showLabel(true)                     //是否显示每个item后面label
                setThemeColor(0xff296cd6.toInt())       //picker中TextView选中的颜色
            }

            button.setOnClickListener {
                // The picked instant is formatted with the pattern getDateFormat returns for the
                // "-" separator before it reaches the callback.
                date.invoke(getDateFormat("-").format(Date(picker.millisecond)))
                dismiss()
            }
        }

    }

    companion object {
        //四个参数的显示方法
        fun show(
            manager: FragmentManager,
            title: String, button: String,
            date: String.() -> Unit
        ) = DateDialog(
            title, button, date
        ).show(manager)
    }
}
