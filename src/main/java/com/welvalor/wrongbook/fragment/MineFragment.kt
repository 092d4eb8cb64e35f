/*
 * Builds the profile screen: a fixed list of function entries shown in a RecyclerView, plus header
 * cards whose visibility follows login and VIP state. onViewCreated fills the list and wires click
 * listeners, and most of them call checkNotLogin before starting another activity. LiveData from
 * the activity-scoped MainActivityModel and every onResume lead to updateUser, which rewrites the
 * first three entries from stored user values and toggles the header views. A VIP card code typed
 * into etVipKm is filtered by RegexTextWatcher12 and submitted through PayVipActivityModel, which
 * ends in a success or failure dialog. The text watcher is attached in onViewCreated and removed
 * in onDestroyView.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.MineItem
import com.welvalor.base.extension.jumpToMarket
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.base.mmkv.userMoney
import com.welvalor.base.mmkv.userName
import com.welvalor.base.mmkv.userNo
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.userVipDay
import com.welvalor.base.utils.RegexTextWatcher12
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.memorizewords.dialog.ExchangeVipCodeFailedDialog
import com.welvalor.memorizewords.dialog.ExchangeVipCodeSuccessDialog
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.AboutActivity
import com.welvalor.wrongbook.activity.ClassActivity
import com.welvalor.wrongbook.activity.ContactActivity
import com.welvalor.wrongbook.activity.FeedbackActivity
import com.welvalor.wrongbook.activity.GSQTCPActivity
import com.welvalor.wrongbook.activity.InviteFriendsActivity
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.activity.MoneyActivity
import com.welvalor.wrongbook.activity.OrderActivity
import com.welvalor.wrongbook.activity.PayStudyActivity
import com.welvalor.wrongbook.activity.PayVipActivity
import com.welvalor.wrongbook.activity.PersonalInfoActivity
import com.welvalor.wrongbook.activity.SettingActivity
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.activity.TJQXBActivity
import com.welvalor.wrongbook.activity.TutorialActivity
import com.welvalor.wrongbook.activity.WelfareActivity
import com.welvalor.wrongbook.adapter.ItemMineFunctionListAdapter
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentMineBinding
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.MainActivityModel
import com.welvalor.wrongbook.model.PayVipActivityModel
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectPictureDrawable
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date
import me.grantland.widget.AutofitHelper

class MineFragment : BaseFragment2<FragmentMineBinding>() {
    /**
     * Both models come from activityViewModels, so they are scoped to the host activity and keep
     * their state when this fragment's view is destroyed and recreated.
     */
    private val homeModel by activityViewModels<MainActivityModel>()
    private val payVipModel by activityViewModels<PayVipActivityModel>()

    /**
     * Backing list for the adapter. Code elsewhere addresses entries by position 0, 1 and 2 (VIP
     * days, study points, balance), so those three must stay first in the order they are added.
     */
    private val items = mutableListOf<MineItem>()
    /**
     * The adapter holds this same list, so an update means changing an item in place and then
     * calling notifyItemChanged with its position.
     */
    private val mAdapter = ItemMineFunctionListAdapter(items)

    /**
     * Lazy, so the resource decode happens on the first avatar load. Placeholder and error both
     * show the launcher bitmap with 12dp corners, and the loaded avatar gets CenterInside and then
     * 12dp RoundedCorners, so every state has the same corner radius.
     */
    private val circleOptions: RequestOptions by lazy {
        val bitmap: Bitmap =
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_rect)
        val round: Float = 12f.dp
        val roundDrawable: Drawable = RoundRectPictureDrawable(bitmap, round)
        return@lazy RequestOptions()
            .priority(Priority.HIGH)
            .placeholder(roundDrawable)
            .error(roundDrawable)
            .transform(CenterInside(), RoundedCorners(12.dp))
    }

    /**
     * Created for each new view in onViewCreated. The same instance must be passed to
     * removeTextChangedListener in onDestroyView, because removal only matches the identical
     * object.
     */
    private lateinit var textChangeListener: RegexTextWatcher12

    override fun getBaseModel(): CoreModel = homeModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment instance and its list outlive the view, so onViewCreated can run again;
        // without this clear every entry would be added a second time.
        items.clear()
        // Clicking the VIP entry forwards to ivActivateNow's listener, so it shares that login
        // check and PayVipActivity launch. The sub-names here are placeholders until updateUser
        // fills them in.
        items.add(MineItem(0, R.drawable.ic_main_mine_vip, "我的错题本VIP", subName = "0天") {
            viewBinding.ivActivateNow.callOnClick()
        })
        items.add(MineItem(1, R.drawable.ic_main_mine_coin, "我的巧学点", subName = "0点") {
            if (checkNotLogin()) return@MineItem
            startActivity(PayStudyActivity::class.java)
        })
        items.add(MineItem(2, R.drawable.ic_main_mine_coin, "我的余额", subName = "0.0元") {
            if (checkNotLogin()) return@MineItem
            startActivity(MoneyActivity::class.java)
        })
        items.add(MineItem(3, R.drawable.ic_main_mine_order, "我的订单") {
            if (checkNotLogin()) return@MineItem
            startActivity(OrderActivity::class.java)
        })
        // This entry starts hidden, and its click only runs the login check.
        items.add(MineItem(4, R.drawable.ic_main_mine_binding, "绑定教师", visible = false) {
            checkNotLogin()
        })
        items.add(MineItem(5, R.drawable.ic_main_mine_manage, "科目管理") {
            if (checkNotLogin()) return@MineItem
            startActivity(SubjectManagementActivity::class.java)
        })
        items.add(MineItem(6, R.drawable.ic_main_mine_sghp, "赏个好评") {
            if (checkNotLogin()) return@MineItem
            mActivity?.let { it.jumpToMarket(mActivity.packageName) }
        })
        items.add(MineItem(7, R.drawable.ic_main_mine_class, "我的班级圈") {
            if (checkNotLogin()) return@MineItem
            startActivity(ClassActivity::class.java)
        })
        items.add(MineItem(8, R.drawable.ic_main_mine_tutorial, "新手教程") {
            if (checkNotLogin()) return@MineItem
            startActivity(TutorialActivity::class.java)
        })
        items.add(MineItem(9, R.drawable.ic_main_mine_contact, "联系我们") {
            if (checkNotLogin()) return@MineItem
            startActivity(ContactActivity::class.java)
        })
        items.add(MineItem(10, R.drawable.ic_main_mine_feedback, "意见反馈") {
            if (checkNotLogin()) return@MineItem
            startActivity(FeedbackActivity::class.java)
        })
        // Forwards to itemInviteFriend, whose listener does the login check.
        items.add(MineItem(11, R.drawable.ic_main_mine_invite, "邀请好友") {
            viewBinding.itemInviteFriend.callOnClick()
        })
        // The About and other-products entries open without a login check.
        items.add(MineItem(12, R.drawable.ic_main_mine_about, "关于我们") {
            startActivity(AboutActivity::class.java)
        })
        items.add(MineItem(13, R.drawable.ic_main_mine_gsqtcp, "公司其它产品") {
            startActivity(GSQTCPActivity::class.java)
        })
        items.add(MineItem(14, R.drawable.ic_main_mine_setting, "设置") {
            if (checkNotLogin()) return@MineItem
            startActivity(SettingActivity::class.java)
        })

        viewBinding.rvFunctions.adapter = mAdapter

        with(homeModel) {
            user.observe(viewLifecycleOwner) {
                updateUser()
            }
            qxbVip.observe(viewLifecycleOwner) {
                // The emitted value is ignored and the stored userVipDay is read instead. For
                // example, 30 days writes "30天" and an expiry date 30 days from today.
                items[0].subName = "${userVipDay}天"
                mAdapter.notifyItemChanged(0)
                viewBinding.itemVipCard.tvDate.text = "${getOffsetDate2(userVipDay.toInt())}到期"
                updateUser()
            }
            ctbVip.observe(viewLifecycleOwner) {
                // Uses the emitted count: 0 or less hides entry 1, and 5 shows "5天". The
                // updateUser call that follows then sets entry 1's text back to study points and
                // its visibility to the login state.
                items[1].visible = it > 0
                items[1].subName = "${it}天"
                mAdapter.notifyItemChanged(1)
                updateUser()
            }
            point.observe(viewLifecycleOwner) {
                // The point and money observers only refresh their own entry, and they read the
                // stored value rather than the emitted one.
                items[1].subName = "${userStudyPoint}点"
                mAdapter.notifyItemChanged(1)
            }
            money.observe(viewLifecycleOwner) {
                items[2].subName = "${userMoney}元"
                mAdapter.notifyItemChanged(2)
            }
        }

        viewBinding.itemUserLogined.setOnClickListener {
            if (checkNotLogin()) return@setOnClickListener
            startActivity(PersonalInfoActivity::class.java)
        }
        viewBinding.stvLogin.setOnClickListener {
            checkNotLogin()
        }
        // This is the single place where PayVipActivity is launched; the VIP entry and the card's
        // xf button reach it through callOnClick.
        viewBinding.ivActivateNow.setOnClickListener {
            if (checkNotLogin()) return@setOnClickListener
            PayVipActivity.start(mActivity)
        }
        // Forwards to itemRecommendQxb, which opens TJQXBActivity without a login check.
        viewBinding.tjghywdl.setOnClickListener {
            viewBinding.itemRecommendQxb.callOnClick()
        }
        viewBinding.itemVipCard.xf.setOnClickListener {
            viewBinding.ivActivateNow.callOnClick()
        }
        viewBinding.itemVipCard.button.setOnClickListener {
            viewBinding.itemInviteFriend.callOnClick()
        }
        viewBinding.itemInviteFriend.run {
            des.text = "邀请好友"
            subDes.text = "得奖励金或免费VIP"
            button.text = "去邀请"
            setOnClickListener {
                if (checkNotLogin()) return@setOnClickListener
                startActivity(
                    Intent(
                        mActivity,
                        InviteFriendsActivity::class.java
                    )
                )
            }
        }
        viewBinding.itemRecommendQxb.setOnClickListener {
            startActivity(Intent(mActivity, TJQXBActivity::class.java))
        }
        viewBinding.ivGetVipNow.setOnClickListener {
            // Empty input shows the field's hint as a warning toast and sends no request.
            val text = getText(viewBinding.etVipKm)
            if (isEmpty(text)) {
                ToasterUtilsI.warning(viewBinding.etVipKm.hint)
                return@setOnClickListener
            }
            // The filtered text is sent. The success block reads isUse, message and phone from its
            // receiver, and the error block only shows the exception message.
            payVipModel.rechargeCardApply(RegexTextWatcher12.getFilteredText(text), {
                // When isUse is 1 the code was accepted: the field is cleared, VIP data is
                // reloaded, a MainActivity host refreshes via getGradeAndControl, and the success
                // dialog shows the server message.
                if (isUse == 1) {
                    viewBinding.etVipKm.setText("")
                    homeModel.getUserVip()
                    if (mActivity is MainActivity)
                        (mActivity as MainActivity).getGradeAndControl()
                    ExchangeVipCodeSuccessDialog(mActivity, message).show()
                } else {
                    // On any other isUse value the failure dialog receives the phone and message
                    // and clears the field through its callback.
                    ExchangeVipCodeFailedDialog(mActivity, phone, message) {
                        viewBinding.etVipKm.setText("")
                    }.show()
                }
            }, {
                ToasterUtilsI.warning(it.message)
            })
        }
        textChangeListener = RegexTextWatcher12(viewBinding.etVipKm, viewBinding.tvInputCover)
        viewBinding.etVipKm.addTextChangedListener(textChangeListener)
        // Shrinks the field's text size so long codes fit its width.
        AutofitHelper.create(viewBinding.etVipKm)
        viewBinding.itemWelfare.setOnClickListener {
            if (checkNotLogin()) return@setOnClickListener
            startActivity(WelfareActivity::class.java)
        }
        // Observed with the view lifecycle as owner. The button shows unless both flags equal 1;
        // for example, followStatus 1 with followReceiveMemStatus 0 keeps it visible.
        homeModel.lqhyState.observe(viewLifecycleOwner) {
            // 未领或关注
            if (it.followStatus != 1 || it.followReceiveMemStatus != 1) {
                viewBinding.itemWelfare.button.visibility = View.VISIBLE
            } else { // 已关注,已领, 不显示
                viewBinding.itemWelfare.button.visibility = View.GONE
            }
        }
    }

    /**
     * Stored user values are read again on every resume, so the header and entries reflect any
     * change made while the fragment was not in front.
     */
    override fun onResume() {
        super.onResume()
        updateUser()
    }

    /**
     * Reads the stored user values through the mmkv accessors and brings both the list entries and
     * the header views in line with them.
     */
    private fun updateUser() {
        items[0].subName = "${userVipDay}天"
        items[1].subName = "${userStudyPoint}点"
        items[2].subName = "${userMoney}元"

        mAdapter.notifyItemChanged(0)
        mAdapter.notifyItemChanged(1)
        mAdapter.notifyItemChanged(2)

        // Logged out shows the not-logged-in group and hides the user card and invite item. Logged
        // in without VIP shows the invite item. VIP hides the non-VIP group and shows the VIP
        // card.
        val isLogin = isLogin()
        val isVip = userVip
        viewBinding.groupLoginInvisibleNotloginVisible.visibility =
            if (isLogin) View.INVISIBLE else View.VISIBLE
        // The background's top margin is 132dp only when logged in without VIP and 170dp in every
        // other case; SizeUtils converts it to pixels.
        viewBinding.itemUserLogined.visibility = if (isLogin) View.VISIBLE else View.INVISIBLE
        (viewBinding.ivKtvipBg.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            SizeUtils.dp2px(if (isLogin && !isVip) 132f else 170f)
        viewBinding.groupLoginVisibleNotloginGone.visibility =
            if (isLogin) View.VISIBLE else View.GONE
        viewBinding.groupVipInvisibleNotvipVisible.visibility =
            if (isVip) View.INVISIBLE else View.VISIBLE
        viewBinding.itemInviteFriend.visibility =
            if (isLogin && !isVip) View.VISIBLE else View.GONE
        viewBinding.itemVipCard.visibility = if (isVip) View.VISIBLE else View.INVISIBLE

        // Entry 1 is shown only while logged in.
        items[1].visible = isLogin
        mAdapter.notifyItemChanged(1)

        if (isLogin) {
            Glide.with(viewBinding.itemUserLogined.avatar)
                .load(userAvatar)
                .apply(circleOptions)
                .into(viewBinding.itemUserLogined.avatar)
            // let only wraps the expression; the display name falls back to the phone number when
            // it is empty.
            viewBinding.itemUserLogined.phone.text = let {
                if (userName.isEmpty()) userPhone else userName
            }
            viewBinding.itemUserLogined.tvQxh.text = "巧学号：$userNo"
            // Every logged-in refresh requests the follow state that feeds the lqhyState observer.
            homeModel.getLQHYState()
        }
        // The expiry date is only rewritten for VIP users; otherwise the card is invisible and
        // keeps its old text.
        if (isVip) {
            viewBinding.itemVipCard.tvDate.text = "${getOffsetDate2(userVipDay.toInt())}到期"
        }
    }

    private fun getOffsetDate(delta: Int): String {
        val dateFormat = getDateFormat("-")
        val date = Calendar.getInstance()
        date.time = Date()
        date.add(Calendar.DATE, delta)
        return dateFormat.format(date.time)
    }

    /**
     * Adds delta days to the current date; Calendar carries the overflow into the month and year.
     * The dash-formatted result is split into three parts and rejoined with 年, 月 and 日, so the
     * format must give year, month and day in that order. A delta of 0 gives today.
     */
    private fun getOffsetDate2(delta: Int): String {
        val dateFormat = getDateFormat("-")
        val date = Calendar.getInstance()
        date.time = Date()
        date.add(Calendar.DATE, delta)
        return dateFormat.format(date.time).split("-").let {
            "${it[0]}年${it[1]}月${it[2]}日"
        }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the field is still reached through the live binding
        // when the watcher is detached.
        viewBinding.etVipKm.removeTextChangedListener(textChangeListener)
        super.onDestroyView()
    }
}
