/*
 * Shows a bottom-sheet dialog with a seconds-only picker and reports the chosen whole number of
 * seconds to a callback. The companion show builds the dialog, the base fragment asks view() for
 * the lazily built container, and onViewCreated fills the hint, sets the picker up from count and
 * wires the buttons. Confirming reads the picker's milliseconds, keeps only the seconds field,
 * passes it to listener and dismisses, while cancelling just dismisses.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.CountDialogContainer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CountDialog(var hint: String, var count: Int, val listener: (Int) -> Unit) :
    MyDialogFragment(height = ViewGroup.LayoutParams.WRAP_CONTENT, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    private val container by lazy {
        CountDialogContainer(requireActivity()) as View
    }

    companion object {
        //四个参数的显示方法
        fun show(
            manager: FragmentManager,
            hint: String, count: Int,
            listener: (Int) -> Unit
        ) = CountDialog(hint, count, listener).show(manager)
    }

    override fun view() = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (container as CountDialogContainer).apply {
            hint.text = this@CountDialog.hint

            picker.apply {
                setTextSize(20)                     //picker中文字的大小
                setDisplayType(intArrayOf(5))       //只显示秒
                setMinMillisecond(20L)//时间限制，小于指定的时间不能选择
                setMaxMillisecond(20020L)//时间限制，大于指定的时间不能选择
                // count is capped at 20 so the default stays within the 20020 ms maximum, e.g. 20
                // gives 20 + 20 * 1000 = 20020.
                if (count > 20) count = 20
                // The 20 ms offset matches the minimum, so count 5 starts the picker at 5020 ms,
                // which reads back as 5 seconds on confirm.
                setDefaultMillisecond(20L + count * 1000L)
                showLabel(false)                //是否显示每个item后面label
                setThemeColor(0xff296cd6.toInt())   //picker中TextView选中的颜色
            }

            cancel.setOnClickListener { dismiss() }

            sure.setOnClickListener {
                listener.invoke(
                    SimpleDateFormat("ss", Locale.CHINA).format(Date(picker.millisecond)).toInt()
                )
                dismiss()
            }

        }
    }

}
