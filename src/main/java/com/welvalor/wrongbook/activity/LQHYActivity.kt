/*
 * Shows a screen whose two image buttons change pictures with a state loaded by LQHYActivityModel,
 * and calls WeChatUtils1.gotoOfficialService2 when a tapped button's state allows it. The view
 * model is also returned as the base model, and the request runs after the observer and handlers
 * are set up.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityLqhyBinding
import com.welvalor.wrongbook.model.LQHYActivityModel

class LQHYActivity : BaseActivity2<ActivityLqhyBinding>() {

    private val model by viewModels<LQHYActivityModel>()

    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.ivBack.setOnClickListener {
            hideLoading()
            finish()
        }

        //根据关注状态和领取状态切换按钮图片
        model.lqhyState.observe(this) {
            // Checks run in order: followStatus not 1 wins first; otherwise followReceiveMemStatus
            // decides between the selected and ylq images.
            if (it.followStatus != 1) {
                viewBinding.ivLjtj.setImageResource(R.drawable.ic_main_mine_lqhy_ljtj)
                viewBinding.ivLjlq.setImageResource(R.drawable.ic_main_mine_lqhy_ljlq_normal)
            } else if (it.followReceiveMemStatus != 1) {
                viewBinding.ivLjtj.setImageResource(R.drawable.ic_main_mine_lqhy_ytj)
                viewBinding.ivLjlq.setImageResource(R.drawable.ic_main_mine_lqhy_ljlq_selected)
            } else {
                viewBinding.ivLjtj.setImageResource(R.drawable.ic_main_mine_lqhy_ytj)
                viewBinding.ivLjlq.setImageResource(R.drawable.ic_main_mine_lqhy_ylq)
            }
        }

        viewBinding.ivLjtj.setOnClickListener {
            // Before any state arrives, value is null and null != 1 holds, so this tap still calls
            // gotoOfficialService2.
            if (model.lqhyState.value?.followStatus != 1) {
                WeChatUtils1.gotoOfficialService2()
            }
        }

        viewBinding.ivLjlq.setOnClickListener {
            // With no state yet, the null comparison is false and the tap does nothing; it only
            // acts in the case that shows the selected image.
            if (model.lqhyState.value?.followStatus == 1) {
                if (model.lqhyState.value?.followReceiveMemStatus != 1) {
                    WeChatUtils1.gotoOfficialService2()
                }
            }
        }

        model.getLQHYState()
    }
}
