/*
 * Builds the part-shadow popups that drop down under a filter bar: the popup is attached below
 * atView, so the shadow covers only the list beneath it.
 */
package com.welvalor.wrongbook.utils

import android.view.View
import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.GradeNormalView

object PartShadowUtils {

    /**
     * The grade picker under atView. Callers may still set the grade with setGradeId before show.
     */
    fun getGradeNormalView(
        atView: View,
        fragment: Fragment,
        isShowWrongNum: Boolean,
        isChangeGrade: Boolean,
        listener: (bean: Content) -> Unit
    ): GradeNormalView {
        val view = GradeNormalView(fragment.requireActivity(), fragment, isShowWrongNum, isChangeGrade, listener)
        XPopup.Builder(fragment.requireContext())
            .atView(atView)
            .asCustom(view)
        return view
    }
}
