/*
 * Binds each UserGetInviteInfo to a row that shows its nickname and its avatar, loaded by Glide
 * and cropped to a circle.
 */
package com.welvalor.wrongbook.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.response.UserGetInviteInfo
import com.welvalor.wrongbook.R

class InviteFriendsAdapter :
    BaseQuickAdapter<UserGetInviteInfo, BaseViewHolder>(R.layout.item_invite_friends) {
    override fun convert(holder: BaseViewHolder, item: UserGetInviteInfo) {
        holder.setText(R.id.tv, item.nickname)
        val iv = holder.getView<AppCompatImageView>(R.id.iv)
        // Glide ties the load to the view and replaces any earlier request when the holder is
        // reused. The launcher icon shows while the image loads and stays if the load fails.
        Glide.with(iv)
            .load(item.avatar)
            .placeholder(R.mipmap.ic_launcher_round)
            .error(R.mipmap.ic_launcher_round)
            .apply(RequestOptions.circleCropTransform())
            .into(iv)
    }
}
