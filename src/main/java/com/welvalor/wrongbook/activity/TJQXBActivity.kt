/*
 * Shows a share screen for a bundled banner image. The WeChat chat and moments buttons send the
 * decoded bitmap, while the QQ button and one other button share a fixed download link as text.
 * The download button saves the bitmap to the photo album as a PNG. The bitmap is decoded on first
 * access and recycled when the activity is destroyed.
 */
package com.welvalor.wrongbook.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.actor.qq_wechat.WeChatUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.extension.shareText
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.databinding.ActivityTjqxbBinding

class TJQXBActivity : BaseActivity2<ActivityTjqxbBinding>() {
    private val bitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.ic_main_mine_tjqxb_banner) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.ivBack.setOnClickListener {
            hideLoading()
            finish()
        }
        viewBinding.ivWechat.setOnClickListener {
            // scene 0: chat session
            WeChatUtils.sendReqImage(null, bitmap, 0)
        }
        viewBinding.ivQq.setOnClickListener {
            shareText("https://app.example/download", 0)
        }
        viewBinding.ivPyq.setOnClickListener {
            // scene 1: moments timeline
            WeChatUtils.sendReqImage(null, bitmap, 1)
        }
        viewBinding.ivDd.setOnClickListener {
            shareText("https://app.example/download", 0)
        }
        viewBinding.ivDownload.setOnClickListener {
            if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG, false) != null) {
                ToasterUtilsI.success("保存成功")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bitmap's pixel memory once the screen is gone, so the decoded banner does
        // not outlive the activity.
        bitmap?.recycle()
    }
}
