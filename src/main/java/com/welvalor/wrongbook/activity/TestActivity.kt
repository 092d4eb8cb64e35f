/*
 * Provides a test screen whose buttons write fixed codes into the stored education-level and
 * learning-material display settings. btn4 also opens the adult grade dialog, and btn5 also opens
 * the normal grade dialog. Both dialogs get empty callbacks, so these buttons only exercise the
 * stored values and the dialogs themselves.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.learnMaterialDisplay
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.databinding.ActivityTestBinding
import com.welvalor.wrongbook.dialog.GradeAdultDialog
import com.welvalor.wrongbook.dialog.GradeNormalDialog

class TestActivity : BaseActivity2<ActivityTestBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * A click on any id not listed here falls through the when and has no effect.
     */
    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn0 -> {
                educationLevelDisplay = "00"
            }
            R.id.btn1 -> {
                educationLevelDisplay = "01"
            }
            R.id.btn2 -> {
                educationLevelDisplay = "02"
            }
            R.id.btn3 -> {
                educationLevelDisplay = "03"
            }
            R.id.btn4 -> {
                educationLevelDisplay = "99"
                GradeAdultDialog("") { }.show(supportFragmentManager)
            }
            R.id.btn5 -> {
                learnMaterialDisplay = "05"
                GradeNormalDialog("", true, false, true, 0, 0, 0) { }.show(supportFragmentManager)
            }
        }
    }
}
