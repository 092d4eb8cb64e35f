/*
 * Drives the home tab: it binds the banner carousel, subject list, paper list and statistics card
 * to HomeFragmentModel and BannerModel, and turns taps into navigation through the host
 * MainActivity. Data flows one way: the models fill lists that the lazy adapters already hold,
 * then fire LiveData, and the observers in onViewCreated answer by notifying adapters or setting
 * text. updateUser is the central refresh. It runs on resume, on pull-to-refresh, on a change of
 * the shared user and after a grade pick, and it branches on login state to decide what to load
 * and show. Banner auto-scroll is started and cancelled in step with the lifecycle and the drag
 * state. Most actions first call checkNotLogin and stop when it returns true.
 */
package com.welvalor.wrongbook.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.welvalor.base.bean.Content
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.isUserIsComment
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.showHelp
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.ClassActivity
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.activity.PrintSelectActivity
import com.welvalor.wrongbook.activity.StatisticsActivity
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.activity.TestActivity
import com.welvalor.wrongbook.activity.WrongProblemActivity
import com.welvalor.wrongbook.adapter.BannerAdapter
import com.welvalor.wrongbook.adapter.IndicatorAdapter
import com.welvalor.wrongbook.adapter.PaperAdapter3
import com.welvalor.wrongbook.adapter.RecommendAdapter
import com.welvalor.wrongbook.adapter.SubjectAdapter3
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentHomeBinding
import com.welvalor.wrongbook.dialog.FloatRainbowDialog
import com.welvalor.wrongbook.dialog.GradeNormalDialog
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.BannerModel
import com.welvalor.wrongbook.model.HomeFragmentModel
import com.welvalor.wrongbook.model.MainActivityModel
import com.welvalor.wrongbook.web.WebActivity
import com.xulin.drawable.CirclePictureDrawable

@Suppress("EXPERIMENTAL_API_USAGE")
class HomeFragment : BaseFragment2<FragmentHomeBinding>() {

    /**
     * Scoped to the host activity, so user and refresh are the same LiveData instances the
     * activity and its other fragments see; the two models below live only as long as this
     * fragment.
     */
    private val mainActivityModel: MainActivityModel by activityViewModels()
    private val bannerModel: BannerModel by viewModels()
    internal val homeFragmentModel: HomeFragmentModel by viewModels()

    private val indicatorAdapter: IndicatorAdapter by lazy {
        IndicatorAdapter()
    }

    private val bannerAdapter: BannerAdapter by lazy {
        // The adapter reads bannerModel.banners in place, so that list is what bannerRefresh
        // redraws. The click lambda runs with the tapped banner as receiver: url "customer" reuses
        // the contact button's handler, any other non-empty url opens in WebActivity, and an empty
        // url does nothing.
        BannerAdapter(bannerModel.banners) {
            if (this.url == "customer") {
                viewBinding.ivContact.callOnClick()
            } else if (this.url.isNotEmpty()) {
                WebActivity.loadUrl(requireActivity(), this.url)
            }
        }
    }

    internal val subjectAdapter: SubjectAdapter3 by lazy {
        // Tap handler with the tapped subject as receiver. Items with no id lead to subject
        // management. Otherwise count is compared as a string: a subject with count "0" shows the
        // camera hint instead of opening a list, while count "4" opens WrongProblemActivity for
        // that id and des.
        SubjectAdapter3(homeFragmentModel.subject) {
            if (checkNotLogin()) {
                return@SubjectAdapter3
            }
            if (this.id == "") {
                startActivity(Intent(mActivity, SubjectManagementActivity::class.java))
            } else {
                if (this.count == "0") {
                    if (mActivity is MainActivity) {
                        (mActivity as MainActivity).showCameraHint()
                    }
                } else {
                    WrongProblemActivity.start(mActivity, this.id, this.des)
                }
            }
        }
    }

    private val recommendAdapter: RecommendAdapter by lazy {
        RecommendAdapter(homeFragmentModel.recommend) {
        }
    }

    private val paperAdapter: PaperAdapter3 by lazy {
        // Sets the wrongPaper fields before clicking the footer tab, so the values are in place
        // when that tab's handler runs; outside MainActivity the tap does nothing.
        PaperAdapter3(homeFragmentModel.paper) {
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).wrongPaper.showPaper = true
                (mActivity as MainActivity).wrongPaper.paperSubject = this.id
                (mActivity as MainActivity).mainContainer.footer.wordClick.callOnClick()
            }
        }
    }

    /**
     * Built once on first use: the launcher bitmap is decoded a single time and wrapped as a
     * circle, serving as both placeholder and error image for the avatar load in updateUser.
     */
    private val circleOptions: RequestOptions by lazy {
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_rect)
        val drawable = CirclePictureDrawable(bitmap)
        RequestOptions()
                .priority(Priority.HIGH)
                .placeholder(drawable)
                .error(drawable)
                .circleCrop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so it runs after layout, when ivAvatar.bottom is known. The refresh layout gets a
        // negative top padding equal to that bottom edge, so an avatar ending at 96 px gives -96
        // and the content starts that far up; the other paddings are kept.
        viewBinding.ivAvatar.post {
            viewBinding.swipeRefreshLayout.setPadding(
                    viewBinding.swipeRefreshLayout.paddingStart,
                    -viewBinding.ivAvatar.bottom,
                    viewBinding.swipeRefreshLayout.paddingEnd,
                    viewBinding.swipeRefreshLayout.paddingBottom)
        }

        // 更新界面用户信息
        mainActivityModel.user.observe(viewLifecycleOwner) {
            // Any change to the shared user redraws the header and reloads the user-dependent
            // data.
            updateUser()
        }

        // 刷新广告和公告
        mainActivityModel.refresh.observe(viewLifecycleOwner) {
            bannerModel.getBanner()
            homeFragmentModel.getNotice()
        }

        viewBinding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Both indices follow the chosen page directly, and the whole indicator is redrawn
                // each time.
                bannerModel.bannerIndex = position
                bannerModel.indicatorIndex = position
                indicatorAdapter.selectedIndex = bannerModel.indicatorIndex
                indicatorAdapter.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Auto-scroll pauses while the user drags or the pager settles and resumes once it
                // comes to rest, so a timed page change does not run during a manual swipe.
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        bannerModel.startScroll()
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        bannerModel.cancelScroll()
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {
                        bannerModel.cancelScroll()
                    }
                }
            }
        })
        viewBinding.indicator.adapter = indicatorAdapter
        viewBinding.banner.adapter = bannerAdapter
        viewBinding.recyclerView.adapter = subjectAdapter
        viewBinding.paper.content.adapter = paperAdapter

        bannerModel.indicatorRefresh.observe(viewLifecycleOwner) {
            // Moves the pager to the index bannerModel holds; the resulting onPageSelected
            // callback then syncs both indices and the indicator.
            viewBinding.banner.currentItem = bannerModel.bannerIndex
        }

        // Rebuilds the carousel from bannerModel's current state: the indicator takes the new
        // count and selection, the pager jumps to the saved index without animation, and
        // auto-scroll restarts.
        bannerModel.bannerRefresh.observe(viewLifecycleOwner) {
            indicatorAdapter.selectedIndex = bannerModel.indicatorIndex
            indicatorAdapter.count = bannerModel.bannerCount
            bannerAdapter.notifyDataSetChanged()
            viewBinding.banner.setCurrentItem(bannerModel.bannerIndex, false)
            bannerModel.startScroll()
        }

        homeFragmentModel.notice.observe(viewLifecycleOwner) {
            viewBinding.announcementDes.text = it
        }

        homeFragmentModel.efforts.observe(viewLifecycleOwner) {
            viewBinding.statistics.tvCount.text = it
        }

        homeFragmentModel.classNotice.observe(viewLifecycleOwner) {
            // In review mode the class notice icon and its dot keep their current visibility,
            // whatever value arrives.
            if (reviewMode) {
                return@observe
            }
            viewBinding.ivNotice.visibility = if (it) VISIBLE else GONE
            viewBinding.noticePoint.visibility = if (it) VISIBLE else GONE
        }

        homeFragmentModel.recommendSuccess.observe(viewLifecycleOwner) {
            recommendAdapter.notifyDataSetChanged()
        }

        homeFragmentModel.monthStatistics.observe(viewLifecycleOwner) {
            // Null counts show as 0 rather than as the text null.
            viewBinding.statistics.tvAdded.text = (it.errorStemNum ?: 0).toString()
            viewBinding.statistics.tvReview.text = (it.errorStemViewNum ?: 0).toString()
            viewBinding.statistics.tvDrill.text = (it.similarStemNum ?: 0).toString()
        }

        homeFragmentModel.paperSuccess.observe(viewLifecycleOwner) {
            // The whole paper section is hidden while the model's list is empty and shown again
            // once it has items.
            if (homeFragmentModel.paper.isEmpty()) {
                viewBinding.paper.visibility = GONE
            } else {
                viewBinding.paper.visibility = VISIBLE
            }
            paperAdapter.notifyDataSetChanged()
        }

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The spinner is cleared at once, so it does not wait for the loads that updateUser
            // starts.
            viewBinding.swipeRefreshLayout.isRefreshing = false
            downPullRefresh()
        }

        viewBinding.ivAvatar.setOnClickListener {
            // Debug builds open TestActivity; other builds switch the host to its mine tab by
            // clicking that footer item.
            if (AppUtils.isAppDebug()) {
                startActivity(TestActivity::class.java)
            } else {
                if (mActivity is MainActivity) {
                    (mActivity as MainActivity).mainContainer.footer.mineClick.callOnClick()
                }
            }
        }

        viewBinding.ivNotice.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            startActivity(Intent(activity, ClassActivity::class.java))
        }

        // 显示帮助Dialog
        viewBinding.ivHelp.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            HelpDialog(5).show(childFragmentManager)
        }

        viewBinding.ivContact.setOnClickListener {
            // The official-service contact opens only when hosted by MainActivity; banner and
            // advertising taps route here too.
            if (mActivity is MainActivity) {
                WeChatUtils1.gotoOfficialService()
            }
        }
        viewBinding.ivScan.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            // With camera permission already granted, openQR runs at once. Otherwise an
            // explanation dialog comes first, and only its confirm action requests the permission,
            // so the system prompt appears after that explanation.
            if (!XXPermissions.isGranted(requireActivity(), Permission.CAMERA)) {
                HintDialog_tc_2btn("相机权限", "“${AppUtils.getAppName()}”需要相机权限用于扫描并识别试卷。", sureListener = {
                    XXPermissions.with(requireActivity())
                            .permission(Permission.CAMERA)
                            .request(object : OnPermissionCallback {
                                // all is false when only some requested permissions were granted,
                                // and then nothing opens.
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    // 权限申请成功
                                    if (all) {
                                        val activity = requireActivity()
                                        if (activity is MainActivity) {
                                            activity.openQR()
                                        }
                                    }
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                    super.onDenied(permissions, never)
                                    // A denial shows a toast and then sends the user to the app's
                                    // permission settings page through startPermissionActivity.
                                    ToasterUtilsI.info("请先获取权限")
                                    XXPermissions.startPermissionActivity(requireActivity())
                                }
                            })
                }).show(childFragmentManager)
            } else {
                val activity = requireActivity()
                if (activity is MainActivity) {
                    activity.openQR()
                }
            }
        }
        viewBinding.ivFloatRainbow.setOnClickListener {
            // Both floating-button views stay hidden while the dialog is open and are restored by
            // the dismiss listener below, however the dialog closes.
            viewBinding.ivFloatRainbow.visibility = View.INVISIBLE
            viewBinding.tvFloatRainbow.visibility = View.INVISIBLE
            FloatRainbowDialog(mActivity, {
                // The dialog reports the chosen option as an index from 0 to 4; every option
                // checks login first, and options 1 and 3 take the same path.
                when (it) {
                    0 -> {
                        if (checkNotLogin()) {
                            return@FloatRainbowDialog
                        }
                        (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(0)
                    }
                    1 -> {
                        if (checkNotLogin()) {
                            return@FloatRainbowDialog
                        }
                        (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(5)
                    }
                    2 -> {
                        if (checkNotLogin()) {
                            return@FloatRainbowDialog
                        }
                        // Opens a wrong-problem screen for each selected subject with a positive
                        // count. A count that does not parse counts as 0, so "3" passes and "x" is
                        // skipped. With several selected subjects, several activities are started
                        // in turn.
                        for (t in homeFragmentModel.subject) {
                            if (t.isSelected && t.count.toIntOrNull() ?: 0 > 0) {
                                WrongProblemActivity.start(mActivity, t.id, t.des)
                            }
                        }
                    }
                    3 -> {
                        if (checkNotLogin()) {
                            return@FloatRainbowDialog
                        }
                        (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(5)
                    }
                    4 -> {
                        if (checkNotLogin()) {
                            return@FloatRainbowDialog
                        }
                        startActivity(Intent(mActivity, PrintSelectActivity::class.java))
                    }
                }
            }, DialogInterface.OnDismissListener {
                viewBinding.ivFloatRainbow.visibility = View.VISIBLE
                viewBinding.tvFloatRainbow.visibility = View.VISIBLE
            }).show()
        }
        viewBinding.subjectTitle.problem.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(0)
        }
        viewBinding.subjectTitle.paper.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(5)
        }
        viewBinding.subjectTitle.button.setOnClickListener {
            // Sums the saved subjects' counts, each of which must parse as an integer. Counts 2, 0
            // and 3 give 5 and open print selection, while all zeros show the camera hint. With no
            // saved subject data the tap does nothing, and this button runs without a login check.
            val contents = userSubject?.contents ?: return@setOnClickListener
            var count = 0
            for (content in contents) {
                count += content.count.toInt()
            }
            if (count > 0) {
                startActivity(Intent(activity, PrintSelectActivity::class.java))
            } else {
                (mActivity as? MainActivity)?.showCameraHint()
            }
        }

        viewBinding.subjectTitle.tvGrade.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            LogUtils.error("isUserIsComment(): ${isUserIsComment}")
            // The dialog opens on the current grade id. Its callback receives the chosen grade as
            // receiver, stores it in the model and reruns updateUser to redraw the header.
            GradeNormalDialog(homeFragmentModel.grade.id, true, true, true) {
                homeFragmentModel.grade = this
                updateUser()
            }.show(childFragmentManager)
        }
        viewBinding.tvArrowDes.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            // The view's selected flag holds the expanded state: selected shows the subjects in a
            // three-column grid, unselected in one horizontal row, and the label switches to
            // match.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                viewBinding.tvArrowDes.text = "收起"
                viewBinding.recyclerView.layoutManager = GridLayoutManager(mActivity, 3)
            } else {
                viewBinding.tvArrowDes.text = "展开"
                viewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            }
        }
        viewBinding.subjectTitle.tool.apply {
            pct.setOnClickListener {
                if (checkNotLogin()) {
                    return@setOnClickListener
                }
                (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(0)
            }
            ctzj.setOnClickListener {
                if (checkNotLogin()) {
                    return@setOnClickListener
                }
            }
            ctdy.setOnClickListener {
                if (checkNotLogin()) {
                    return@setOnClickListener
                }
                // Same count check as the print button above, but placed behind the login check.
                val contents = userSubject?.contents ?: return@setOnClickListener
                var count = 0
                for (content in contents) {
                    count += content.count.toInt()
                }
                if (count > 0) {
                    startActivity(Intent(activity, PrintSelectActivity::class.java))
                } else {
                    (mActivity as? MainActivity)?.showCameraHint()
                }
            }
            clsj.setOnClickListener {
                if (checkNotLogin()) {
                    return@setOnClickListener
                }
            }
            psj.setOnClickListener {
                if (checkNotLogin()) {
                    return@setOnClickListener
                }
                (mActivity as? MainActivity)?.checkCameraPermissionsAndOpen(5)
            }
        }
        viewBinding.itemHelpView.apply {
            button.setOnClickListener {
                // Clearing showHelp keeps the card hidden on later updateUser runs, which read
                // that flag.
                showHelp = false
                viewBinding.itemHelpView.visibility = GONE
            }
            picture.setOnClickListener {
                // Reuses the help icon's handler, login check included.
                viewBinding.ivHelp.callOnClick()
            }
        }

        viewBinding.advertising.setOnClickListener {
            viewBinding.ivContact.callOnClick()
        }
        viewBinding.statistics.root.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            StatisticsActivity.start(mActivity)
        }
        viewBinding.paper.arrowDes.setOnClickListener {
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            // Same hand-off as a paper item tap, but with paperSubject set to "all".
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).wrongPaper.showPaper = true
                (mActivity as MainActivity).wrongPaper.paperSubject = "all"
                (mActivity as MainActivity).mainContainer.footer.wordClick.callOnClick()
            }
        }
        // The subject list starts expanded, matching the selected state the toggle above expects.
        viewBinding.tvArrowDes.isSelected = true
        viewBinding.tvArrowDes.text = "收起"
        viewBinding.recyclerView.layoutManager = GridLayoutManager(mActivity, 3)
        // Setting refresh after its observer is registered makes the banner and notice load once
        // the view is started; when isFirst() returns true this step is skipped.
        if (!isFirst) {
            mainActivityModel.refresh.value = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the fragment and restarts the banner auto-scroll that onPause
        // cancels, so the carousel does not scroll while the fragment is not resumed.
        updateUser()
        bannerModel.startScroll()
    }

    override fun onPause() {
        super.onPause()
        bannerModel.cancelScroll()
    }

    /**
     * Pull-to-refresh reloads only the user-dependent data; banners and notice are reloaded only
     * through the refresh LiveData.
     */
    private fun downPullRefresh() {
        updateUser()
    }

    // 更新用户信息
    @Suppress("ALL")
    internal fun updateUser() {
        // Review mode hides the help card, advertising and VIP badge. Otherwise the help card
        // follows showHelp and the badge is shown, with advertising left to the
        // countTopicGetIsShow callback when logged in.
        if (reviewMode) {
            viewBinding.itemHelpView.visibility = GONE
            viewBinding.advertising.visibility = GONE
            viewBinding.ivVipState.visibility = View.INVISIBLE
        } else {
            viewBinding.itemHelpView.visibility = if (showHelp) VISIBLE else GONE
            viewBinding.ivVipState.visibility = View.VISIBLE
        }

        if (isLogin()) {
            viewBinding.banner.visibility = VISIBLE
            viewBinding.indicator.visibility = VISIBLE
            homeFragmentModel.getEfforts()
            homeFragmentModel.getClassNotice()
            // Subjects are loaded only after the wrong-topic request returns, and the adapter is
            // notified and loading closed only after both finish; the other requests run alongside
            // and report through their LiveData.
            homeFragmentModel.getSubjectWrongTopic {
                homeFragmentModel.getSubject2 {
                    subjectAdapter.notifyDataSetChanged()
                    hideLoading()  // 关闭 loading
                }
            }
            homeFragmentModel.getRecommend()
            homeFragmentModel.getMonthStatistics()
            homeFragmentModel.getPaper()
            Glide.with(mActivity)
                    .load(userAvatar)
                    .apply(circleOptions)
                    .into(viewBinding.ivAvatar)
            // Falls back to a new Content when no grade is saved; ifEmpty puts the set-grade
            // prompt on the label whenever des is empty.
            homeFragmentModel.grade = userGradeSelected ?: Content()
            viewBinding.subjectTitle.tvGrade.text = homeFragmentModel.grade.des.ifEmpty { "请设置年级" }
            viewBinding.statistics.root.visibility = VISIBLE
            homeFragmentModel.countTopicGetIsMember {
                // Global.getVipState picks the badge image from the membership flag, and receives
                // null when the result itself is null.
                viewBinding.ivVipState.setImageResource(Global.getVipState(it?.isMember))
            }
            homeFragmentModel.countTopicGetIsShow {
                viewBinding.advertising.visibility = if (it) VISIBLE else GONE
            }
        } else {
            // Logged out, only the subject list loads; the avatar falls back to the launcher
            // image, the grade label asks the user to log in, and statistics and papers are
            // hidden.
            homeFragmentModel.getSubject2 {
                subjectAdapter.notifyDataSetChanged()
                hideLoading()  // 关闭 loading
            }
            viewBinding.ivAvatar.setImageDrawable(CirclePictureDrawable(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_rect)))
            viewBinding.subjectTitle.tvGrade.text = "点击登录"
            viewBinding.statistics.root.visibility = GONE
            viewBinding.paper.visibility = GONE
        }
    }

    /**
     * Supplies homeFragmentModel to BaseFragment2 as this fragment's model.
     */
    override fun getBaseModel(): CoreModel {
        return homeFragmentModel
    }
}
