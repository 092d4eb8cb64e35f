/*
 * Lets the user pick print settings for two templates and save them. The view model loads grouped
 * options into model.setting, and this activity shows them in a list. Each tap on an option
 * changes the selection flags in place and writes the option's id into the matching field of
 * model.selected. Choosing a template sets model.mode and reloads the options. A successful save,
 * or the back button, closes the screen and returns the current mode to the caller.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Parent
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ParentAdapter2
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PrintSettingActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog13
import com.welvalor.wrongbook.model.PrintSettingActivityModel

class PrintSettingActivity : BaseActivity() {
    private val printContainer by lazy { PrintSettingActivityContainer(this) }
    private val model: PrintSettingActivityModel by viewModels()
    /**
     * The tap callback runs with the tapped Content as its receiver. It picks the behaviour by
     * comparing parentDes with fixed group labels, so a label that matches none of them falls
     * through to the else branch.
     */
    private val adapter by lazy {
        return@lazy ParentAdapter2(model.setting) {
            val content: Content = it
            when (content.parentDes) {
                "打印顺序（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.printOrder = content.id
                }
                "题目尺寸（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.stemSize = content.id
                }
                "题号显示（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.numberShow = content.id
                }
                "全局答案图片选择" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.answerRemarkPicture = content.id
                }
                "全局题干图片选择" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.stemPicture = content.id
                }
                "标签内容" -> {
                    content.isSelected = !content.isSelected
                    val parent = model.setting[content.parentIndex] as Parent
                    val labelSb = StringBuilder()
                    for (childContent in parent.content) {
                        if (childContent.isSelected) {
                            if (labelSb.isNotEmpty()) {
                                labelSb.append(",")
                            }
                            labelSb.append(childContent.id)
                        }
                    }
                    model.selected.labelContent = labelSb.toString()
                }
                "纸张大小（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.paperSize = content.id
                }
                "答案内容" -> {
                    content.isSelected = !content.isSelected
                    val parent = model.setting[content.parentIndex] as Parent
                    val answerSb = StringBuilder()
                    for (childContent in parent.content) {
                        if (childContent.isSelected) {
                            if (answerSb.isNotEmpty()) {
                                answerSb.append(",")
                            }
                            answerSb.append(childContent.id)
                        }
                    }
                    model.selected.answerContent = answerSb.toString()
                }
                "答题区（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.writeAnswerPlace = content.id
                }
                "答案显示位置（必选）" -> {
                    val parent = model.setting[content.parentIndex] as Parent
                    for (childContent in parent.content) {
                        childContent.isSelected = false
                    }
                    content.isSelected = !content.isSelected
                    model.selected.answerShowPlace = content.id
                }
                else -> {
                    content.isSelected = !content.isSelected
                }
            }
            // Refreshes only the parent's row, using parentIndex as the adapter position of that
            // group.
            printContainer.content.adapter?.notifyItemChanged(content.parentIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        printContainer.back.setOnClickListener {
            onBackPressed()
        }
        // After each load, mark the template that matches model.mode (1 or 2). Then redraw the
        // whole list, because the groups themselves may have changed.
        model.settingSuccess.observe(this) {
            if (model.mode == 1) {
                // VIP
                printContainer.template.vip.selector.isSelected = true
            } else {
                printContainer.template.normal.selector.isSelected = true
            }
            adapter.notifyDataSetChanged()
        }
        // After a successful save, show a toast and leave through onBackPressed, so the mode is
        // still sent back.
        model.saveSetting.observe(this) {
            ToasterUtilsI.success("修改打印设置成功")
            onBackPressed()
        }
        printContainer.template.apply {
            vip.setOnClickListener {
                // Only VIP users can switch to template 1. Other users get a dialog that leads to
                // PayVipActivity, and mode and selection stay unchanged.
                if (userVip) {
                    vip.selector.isSelected = true
                    normal.selector.isSelected = false
                    model.mode = 1
                    // Mode is copied into model.selected so a later save records the template. The
                    // options for that template are then reloaded.
                    model.selected.model = model.mode
                    model.getSetting()
                } else {
                    val dialog = HintDialog13("此模板为VIP专享，需购买VIP后使用", sure = {
                        startActivity(Intent(mActivity, PayVipActivity::class.java))
                    })
                    dialog.show(supportFragmentManager)
                }
            }
            normal.setOnClickListener {
                vip.selector.isSelected = false
                normal.selector.isSelected = true
                // Template 2 has no VIP check and always reloads its options.
                model.mode = 2
                model.selected.model = model.mode
                model.getSetting()
            }
        }
        printContainer.sure.setOnClickListener {
            // Saves whatever model.selected holds at the moment. The required groups are not
            // checked here.
            model.saveSetting()
        }
        // Accessing adapter here forces its lazy creation, before the first load result arrives.
        printContainer.content.adapter = adapter
        model.getSetting()
    }

    override fun getStatusBarView(): View {
        return printContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return printContainer
    }

    override fun onBackPressed() {
        // The result code is always RESULT_CANCELED, even after a successful save. The caller gets
        // the chosen template only through the "mode" extra.
        setResult(RESULT_CANCELED, Intent().putExtra("mode", model.mode))
        super.onBackPressed()
    }
}
