/*
 * 邀请好友: the user's invitation record and how promotion is rewarded. The header shows the
 * user's avatar, how many friends signed up through the invitation and the membership days earned;
 * the list below names the invited friends. The two reward modes, a week of membership per friend
 * (type 1) or money back to the balance (type 2), are switched here and the chosen one is
 * highlighted. 我的海报 opens the poster to share.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.wrongbook.adapter.InviteFriendsAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityInviteFriendsBinding
import com.welvalor.wrongbook.model.InviteFriendsActivityModel

class InviteFriendsActivity : BaseActivity2<ActivityInviteFriendsBinding>() {

    private val model by viewModels<InviteFriendsActivityModel>()

    private val adapter by lazy { InviteFriendsAdapter() }

    override fun getBaseModel(): CoreModel = model

    override fun getStatusBarView() = viewBinding.statusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        Glide.with(this).load(userAvatar).apply(RequestOptions.circleCropTransform()).into(viewBinding.ivInviter)
        viewBinding.ivMyPoster.setOnClickListener {
            startActivity(Intent(this, InviteFriendActivityPosterActivity::class.java))
        }
        model.tgsyfs.observe(this) { showMode(it?.type ?: 0) }
        viewBinding.tvModeVipDay.setOnClickListener { model.userConfigEdit(1) { showMode(1) } }
        viewBinding.tvModeVipMoney.setOnClickListener { model.userConfigEdit(2) { showMode(2) } }
        model.getInviteReward {
            viewBinding.tvInviteCount.text = "${it.inviteNum ?: 0}"
            viewBinding.tvVipDay.text = "${it.days ?: 0}"
        }
        model.userGetInvite { adapter.setNewInstance(it) }
        model.userConfigQuery()
    }

    private fun showMode(type: Int) {
        viewBinding.tvModeVipDay.isSelected = type == 1
        viewBinding.tvModeVipMoney.isSelected = type == 2
        viewBinding.tvModeVipDay.setTextColor(if (type == 1) 0xFF296CD6.toInt() else 0xFF999999.toInt())
        viewBinding.tvModeVipMoney.setTextColor(if (type == 2) 0xFF296CD6.toInt() else 0xFF999999.toInt())
    }
}
