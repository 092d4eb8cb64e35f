/*
 * Lists the members of a circle named by the id, no and grade extras, and lets the user leave that
 * circle after confirming in a dialog. The model loads the data into the list it shares with the
 * adapter and signals refresh when the data changes. After a successful exit it signals exit, and
 * the screen then navigates back.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.ContentAdapter12
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.MemberActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog7
import com.welvalor.wrongbook.model.MemberActivityModel

class MemberActivity : BaseActivity() {
    private val memberContainer by lazy {
        MemberActivityContainer(this)
    }
    val model by viewModels<MemberActivityModel>()


    override fun getStatusBarView(): View? {
        return memberContainer.statusBar
    }

    override fun getContainer(): View {
        return memberContainer
    }

    override fun getBaseModel(): CoreModel {
        return model
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These must be set before the first getMemberInfo call at the end of onCreate; missing
        // extras become empty strings.
        model.id = intent.getStringExtra("id") ?: ""
        model.no = intent.getStringExtra("no") ?: ""
        model.grade = intent.getStringExtra("grade") ?: ""
        memberContainer.back.setOnClickListener {
            onBackPressed()
        }
        memberContainer.exit.setOnClickListener {
            HintDialog7("退出圈${model.grade}（圈ID：${model.no}）", sure = {
                model.exitClass()
            }).show(supportFragmentManager)
        }
        model.refresh.observe(this) {
            // The adapter reads model.content directly, so the whole list is redrawn after the
            // model updates it.
            memberContainer.content.adapter?.notifyDataSetChanged()
        }
        model.exit.observe(this) {
            onBackPressed()
        }
        memberContainer.refresh.setOnRefreshListener {
            // The spinner is cleared at once rather than when loading ends.
            memberContainer.refresh.isRefreshing = false
            model.getMemberInfo()
        }
        memberContainer.content.adapter = ContentAdapter12(model.content) {

        }
        model.getMemberInfo()
    }

}
