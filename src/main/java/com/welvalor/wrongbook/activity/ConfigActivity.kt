/*
 * Lets the user choose which label sections are shown, starting from a LabelConfig passed in the
 * "config" extra. Each entry of labelConfig.contents holds a code for one section, and onCreate
 * turns those codes into selectable Config rows for ConfigAdapter. On confirm, the selections are
 * written back as codes, the stored camera value of each deselected section is cleared, and the
 * config is saved through setLabelConfig and returned to the caller.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.bean.Config
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.labelCameraCustom
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraReason
import com.welvalor.base.mmkv.labelCameraTopicType
import com.welvalor.wrongbook.adapter.ConfigAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.ConfigActivityContainer

class ConfigActivity : BaseActivity(), ConfigAdapter.Listener {
    private val activityContainer by lazy { ConfigActivityContainer(this) }
    private val types = ArrayList<Config>()
    /**
     * This is only set from the intent extra, so the activity must be started with "config";
     * otherwise the first read throws.
     */
    private lateinit var labelConfig: LabelConfig
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getParcelableExtra<LabelConfig>("config")?.let { labelConfig = it }
        activityContainer.back.setOnClickListener {
            onBackPressed()
        }
        activityContainer.sure.setOnClickListener {
            val contents = labelConfig.contents
            // Codes are only written when contents is a mutable ArrayList; otherwise the config is
            // still saved and returned unchanged.
            if (contents is java.util.ArrayList<Int>) run {
                types.forEachIndexed { index, it ->
                    val slot = if (reviewMode) index + 1 else index
                    // 0 shows the label section, 8 hides it
                    if (it.isSelected) {
                        contents[slot] = 0
                    } else {
                        contents[slot] = 8
                        // A hidden section also loses its remembered camera value, matched by the
                        // row's des label.
                        when (it.des) {
                            "题型" -> labelCameraTopicType = null
                            "章节知识点" -> labelCameraKnowledge = null
                            "自定义" -> labelCameraCustom = null
                            "错误原因" -> labelCameraReason = null
                            else -> {}
                        }
                    }
                }
            }
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("config", labelConfig))
            com.welvalor.base.mmkv.labelConfig = labelConfig
            onBackPressed()
        }
        activityContainer.content.layoutManager = LinearLayoutManager(this)
        if (!reviewMode) {
            // A row starts selected when its code is 0; in review mode the first section gets no
            // row.
            types.add(Config(0, "章节知识点", labelConfig.contents[0] == 0))
        }
        types.add(Config(1, "错误原因", labelConfig.contents[1] == 0))
        types.add(Config(2, "题型", labelConfig.contents[2] == 0))
        types.add(Config(3, "自定义", labelConfig.contents[3] == 0))
        activityContainer.content.adapter = ConfigAdapter(types, this)
    }

    override fun getStatusBarView() = activityContainer.statusBar

    override fun getContainer() = activityContainer

    override fun onConfigClick(subject: Config) {

    }
}
