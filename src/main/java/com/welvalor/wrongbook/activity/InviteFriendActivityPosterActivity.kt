/*
 * Shows an invite poster and lets the user share it or save it to the album. A view-model callback
 * delivers the inviter's QR code as Base64 text, which is decoded into the poster's QR image view
 * and raises a ready flag. The WeChat, Moments-style and download buttons act on one bitmap
 * snapshot of the poster view, and they refuse with a warning toast until that flag is set. The QQ
 * and DD buttons share only a fixed text link and need no flag.
 */
package com.welvalor.wrongbook.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.activity.viewModels
import com.actor.qq_wechat.WeChatUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvalor.base.extension.shareText
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityInviteFriendActivityPosterBinding
import com.welvalor.wrongbook.model.InviteFriendActivityPosterActivityModel

class InviteFriendActivityPosterActivity :
    BaseActivity2<ActivityInviteFriendActivityPosterBinding>() {

    private val model by viewModels<InviteFriendActivityPosterActivityModel>()

    override fun getBaseModel(): CoreModel = model

    override fun getStatusBarView(): View? = viewBinding.statusBar

    /**
     * Captured once on first access and then reused by every later share or save, so later changes
     * to the view do not reach it.
     */
    private val bitmap by lazy { ImageUtils.view2Bitmap(viewBinding.viewToBitmap) }

    /**
     * Set only by the QR-code callback and never cleared, so image actions stay enabled once the
     * code has arrived.
     */
    private var isLoadQrCode = false

    /**
     * Passed as the request code to every text share and never changed here.
     */
    private var REQUEST_SHARE = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.ivBack.setOnClickListener { finish() }
        viewBinding.ivWechat.setOnClickListener {
            if (isLoadQrCode) {
                WeChatUtils.sendReqImage(null, bitmap, 0)
            } else {
                ToasterUtilsI.warning("二维码加载中, 请稍后")
            }
        }
        viewBinding.ivQq.setOnClickListener {
            shareText("https://invite.example/poster", REQUEST_SHARE)
        }
        viewBinding.ivPyq.setOnClickListener {
            if (isLoadQrCode) {
                WeChatUtils.sendReqImage(null, bitmap, 1)
            } else {
                ToasterUtilsI.warning("二维码加载中, 请稍后")
            }
        }
        viewBinding.ivDd.setOnClickListener {
            shareText("https://invite.example/poster", REQUEST_SHARE)
        }
        viewBinding.ivDownload.setOnClickListener {
            if (isLoadQrCode) {
                if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG, false) != null) {
                    ToasterUtilsI.success("保存成功")
                } else {
                    ToasterUtilsI.warning("保存失败")
                }
            } else {
                ToasterUtilsI.warning("二维码加载中, 请稍后")
            }
        }

        // The QR code arrives as a Base64-encoded image
        model.createXcxQrCode {
            // Flag 0 is Base64.DEFAULT, and Glide loads the decoded byte array as image data.
            val bs = Base64.decode(it, 0)
            Glide.with(mActivity).load(bs).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    isLoadQrCode = true
                    return false
                }
            }).into(viewBinding.ivInviterQrCode)
            // The flag is raised once Glide has the decoded image ready for the view.
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the snapshot's pixel memory when the screen is destroyed.
        if (null != bitmap)
            bitmap!!.recycle();
    }

}
