/*
 * 个人信息: shows the signed-in user's avatar, name, phone, grade, class, province and school, and
 * leads to the screens that change them. The avatar row offers camera or album through
 * AvatarDialog and uploads the picture; 姓名, 绑定手机号, 就读省份, 学校 open their editors, 年级 the grade
 * picker, 班级 the class circle, 注销账号 the account-deletion notice, and 退出当前账号 logs out
 * and returns to the main screen. Every value is read again on resume, so edits made elsewhere
 * show when the user comes back.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userName
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.mmkv.userProvince
import com.welvalor.base.mmkv.userSchool
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.GlideEngine
import com.welvalor.wrongbook.container.PersonalInfoActivityContainer
import com.welvalor.wrongbook.dialog.AvatarDialog
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.model.PersonalInfoActivityModel

/**
 * Each row opens its own screen, and this screen only shows what is stored, so the effect of an
 * edit appears through onResume rather than through any result passed back. The avatar is the
 * exception. The picker result goes to the model, and the model's avatar event triggers the
 * success toast and a reload. The grade row shows the description of the stored grade selection.
 */
class PersonalInfoActivity : BaseActivity() {

    private val infoContainer by lazy { PersonalInfoActivityContainer(this) }

    private val model by viewModels<PersonalInfoActivityModel>()

    override fun getContainer(): View = infoContainer

    override fun getStatusBarView(): View = infoContainer.statusBar

    override fun getBaseModel(): CoreModel = model

    /**
     * One listener serves both camera and album. Only the first picked item is used. Its real path
     * is preferred over its plain path, and if the selection is empty or both paths are null
     * nothing is uploaded. Cancelling does nothing.
     */
    private val picked = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            val media = result?.firstOrNull() ?: return
            model.changeAvatar(media.realPath ?: media.path ?: return)
        }

        override fun onCancel() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        infoContainer.back.setOnClickListener { onBackPressed() }
        // Fires once the model reports the avatar change. showAvatar then loads whatever
        // userAvatar holds at that moment, so the new picture shows only if that stored value
        // already points at it.
        model.avatar.observe(this) {
            ToasterUtilsI.success("头像修改成功")
            showAvatar()
        }
        infoContainer.avatar.setOnClickListener {
            // AvatarDialog takes the camera action first and the album action second. The album
            // allows a single image, uses the Glide image engine and hides its own camera tile.
            AvatarDialog({
                PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(picked)
            }, {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDisplayCamera(false)
                    .forResult(picked)
            }).show(supportFragmentManager)
        }
        infoContainer.name.setOnClickListener { startActivity(Intent(this, NameActivity::class.java)) }
        infoContainer.phone.setOnClickListener { startActivity(Intent(this, PhoneActivity::class.java)) }
        infoContainer.grade.setOnClickListener { startActivity(Intent(this, GradeActivity::class.java)) }
        infoContainer.cls.setOnClickListener { startActivity(Intent(this, ClassActivity::class.java)) }
        infoContainer.province.setOnClickListener { startActivity(Intent(this, ProvinceActivity::class.java)) }
        infoContainer.school.setOnClickListener { startActivity(Intent(this, SchoolActivity::class.java)) }
        infoContainer.unsubscribe.setOnClickListener { startActivity(Intent(this, ZXTSActivity::class.java)) }
        // Clears the login through exitLogin before opening the main screen, so MainActivity
        // starts as logged out. This screen is then closed so back cannot return to the old
        // account's details.
        infoContainer.exit.setOnClickListener {
            exitLogin()
            MainActivity.startActivity(this)
            finish()
        }
    }

    /**
     * Runs on first show and on every return from an editor, so changes saved elsewhere replace
     * the shown values.
     */
    override fun onResume() {
        super.onResume()
        showAvatar()
        infoContainer.name.content.text = userName
        infoContainer.phone.content.text = userPhone
        infoContainer.grade.content.text = userGradeSelected.des
        infoContainer.province.content.text = userProvince
        infoContainer.school.content.text = userSchool
    }

    private fun showAvatar() {
        Glide.with(this).load(userAvatar).apply(RequestOptions.circleCropTransform()).into(infoContainer.avatar.content)
    }
}
