/*
 * Runs the membership and payment screens against the test server: VIP packages, the quick pay
 * sheet, card codes, study points, the balance, orders, follow-to-claim, promo codes, invitations
 * and the recommend page. No payment completes: WeChat is not installed on the test device, so
 * that path only toasts, and the other path ends in the 支付失败 toast. The tests therefore check the
 * order the server stored (package, fee, payState 0) and that the user is still not VIP. Screens
 * are mostly reached from the Mine tab by a click, then followed to the activity it started.
 * Gallery takes the place of the media store, so saving a poster or banner writes temp files the
 * test can measure.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.robolectric.shadows.ShadowContentResolver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welvalor.base.api.PayApi
import com.welvalor.base.mmkv.notPayOrder
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.request.Pay
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.ServerTest
import com.welvalor.wrongbook.app
import com.welvalor.wrongbook.container.MoneyActivityContainer
import com.welvalor.wrongbook.container.PayDialogContainer
import com.welvalor.wrongbook.container.PayStudyActivityContainer
import com.welvalor.wrongbook.container.WelfareActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog10
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.follow
import com.welvalor.wrongbook.idle
import com.welvalor.wrongbook.lastToast
import com.welvalor.wrongbook.logIn
import com.welvalor.wrongbook.mainOnMineTab
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.open
import com.welvalor.wrongbook.root
import com.welvalor.wrongbook.tap
import com.welvalor.wrongbook.text
import com.welvalor.wrongbook.views
import com.welvalor.wrongbook.web.WebDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.SideServices
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Jobs 68–77: VIP, study points, balance, orders, free VIP, welfare, invitations. Every payment stays unpaid. */
class MembershipJobsTest : ServerTest() {
    private val phone = "13800138000"

    /**
     * Throws if the account is missing, so it is used only after logIn or createUser.
     */
    private fun user() = server.store.userByPhone(phone)!!
    /**
     * Filters every stored order by its kind ("vip" or "study"), whatever user placed it.
     */
    private fun orders(kind: String) = server.store.orders.filter { it.get("kind").asString == kind }

    /**
     * First view of type T under the root, in traversal order; throws NoSuchElementException if
     * there is none.
     */
    private inline fun <reified T : View> Activity.find(): T = views(root()).filterIsInstance<T>().first()

    /** The phone's gallery, taking the pictures the app saves to the album. */
    class Gallery : ContentProvider() {
        // Each insert appends a new temp file, in insert order.
        val saved = mutableListOf<File>()
        override fun onCreate() = true
        // The returned uri ends with the count after adding, so the first save gets .../1 and the
        // second .../2.
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val file = File.createTempFile("album", ".png").also { saved += it }
            // Robolectric can't close a file descriptor's streams (the JDK keeps java.io closed to it), so the
            // picture is written and read back through plain file streams.
            return Uri.withAppendedPath(uri, saved.size.toString()).also {
                // Each uri gets stream suppliers bound to the file made by this insert.
                shadowOf(app.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
                shadowOf(app.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file) }
            }
        }
        // Opens the latest saved file whatever the uri, and throws if nothing has been inserted;
        // the mode string is parsed as usual, so "w" opens it write-only.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved.last(), ParcelFileDescriptor.parseMode(mode))
        // Minimal answers: update reports one row, query returns no cursor, delete removes none,
        // and every uri reads as a PNG.
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/png"
    }

    /**
     * Registers a new Gallery under the media store's authority; only saves made after this call
     * reach it.
     */
    private fun gallery() = Gallery().also { ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it) }

    // ---- 68 ----

    private fun payVip(): PayVipActivity {
        // The Mine tab's activate button starts the VIP screen, and follow returns that activity.
        val main = mainOnMineTab()
        main.findViewById<View>(R.id.iv_activate_now).performClick()
        return follow(main)
    }

    @Test
    fun job68_aVipOrderIsCreatedAndAlipayAnswersUnpaid() {
        logIn(phone)
        val vip = payVip()
        waitFor("the packages") { vip.root().text("1个月VIP") != null }
        assertNotNull(vip.root().text("无限录题"))
        tap(vip.root(), "1个月VIP")
        vip.viewBinding.itemPayWays.ali.performClick()
        vip.viewBinding.stvSure.performClick()
        waitFor("the payment answer") { lastToast() == "支付失败" }
        // Package 3 is 1个月VIP, the same id the quick pay sheet and the order list use.
        assertEquals("3", orders("vip").single().get("packageId").asString)
        // payState 0 marks the order unpaid after the failed payment.
        assertEquals(0, orders("vip").single().get("payState").asInt)
        assertEquals("000", notPayOrder)
        // The local flag and the server's user must both stay non-VIP.
        assertFalse(userVip)
        assertFalse(user().isVip)
    }

    @Test
    fun job68_autoRenewNeedsTheAgreementAndWeChatMustBeInstalled() {
        logIn(phone)
        val vip = open<PayVipActivity>(Intent(app, PayVipActivity::class.java))
        waitFor("the packages") { vip.root().text("连续包月") != null }
        // The first package, 连续包年, is chosen as the screen opens.
        vip.viewBinding.stvSure.performClick()
        idle()
        // With the auto-renewing package selected, sure must first ask for agreement through
        // HintDialog10, before any order exists.
        assertTrue(vip.supportFragmentManager.fragments.any { it is HintDialog10 })
        assertTrue(orders("vip").isEmpty())
        vip.tap("同意")
        waitFor("the payment answer") { lastToast() == "支付失败" }
        // Package 1 is the first package, the auto-renewing 连续包年, ordered at 186.0.
        assertEquals("1", orders("vip").single().get("packageId").asString)
        assertEquals("186.0", orders("vip").single().get("cashFee").asString)

        tap(vip.root(), "1个月VIP")
        vip.viewBinding.itemPayWays.wx.performClick()
        vip.viewBinding.stvSure.performClick()
        // The WeChat path is stopped before ordering, so the count stays at the one order from
        // above.
        assertEquals("请安装最新版本微信", lastToast())
        assertEquals(1, orders("vip").size)
    }

    @Test
    fun job68_theAutoRenewAgreementComesBackAfterARotation() {
        logIn(phone)
        val vip = Robolectric.buildActivity(PayVipActivity::class.java, Intent(app, PayVipActivity::class.java)).setup()
        // Showing the agreement on a controller-built screen lets the test recreate it; the
        // WebDialog must be restored afterwards.
        vip.get().showAgreement("https://example.com/agreement")
        idle()
        vip.recreate()
        assertTrue(vip.get().supportFragmentManager.fragments.any { it is WebDialog })
    }

    // ---- 69 ----

    @Test
    fun job69_theQuickPaySheetOrdersAPackageAndStaysUnpaid() {
        logIn(phone)
        // The sheet needs a FragmentActivity host; MainActivity serves.
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get() as FragmentActivity
        // Set only if PayDialog calls its callback; still null after the failure means it never
        // did.
        var paid: Boolean? = null
        PayDialog { paid = it }.show(host.supportFragmentManager, "pay")
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("pay") as PayDialog
        val c = dialog.requireView() as PayDialogContainer
        waitFor("the packages") { c.vip1.text.contains("连续包年") }
        // The four packages must come in this order: yearly and monthly renewal, then one month,
        // then twelve months.
        assertTrue(c.vip2.text.startsWith("连续包月") && c.vip3.text.startsWith("1个月VIP") && c.vip4.text.startsWith("12个月VIP"))
        c.vip3.performClick()
        c.paywx.performClick()
        c.ljjh.performClick()
        assertEquals("请安装最新版本微信", lastToast())
        c.payzfb.performClick()
        c.ljjh.performClick()
        waitFor("the payment answer") { lastToast() == "支付失败" }
        assertEquals("3", orders("vip").single().get("packageId").asString)
        assertNull(paid)
        assertFalse(user().isVip)
    }

    // ---- 70 ----

    @Test
    fun job70_aVipCardCodeIsRefusedAndAnEmptyCodeWarned() {
        logIn(phone)
        val main = mainOnMineTab()
        main.findViewById<View>(R.id.iv_get_vip_now).performClick()
        // An empty code must toast exactly the field's hint.
        assertEquals(main.findViewById<EditText>(R.id.et_vip_km).hint.toString(), lastToast())
        main.findViewById<EditText>(R.id.et_vip_km).setText("ABCD1234EFGH")
        main.findViewById<View>(R.id.iv_get_vip_now).performClick()
        // The refusal comes in a Dialog rather than a toast, so the test reads the latest dialog's
        // view tree.
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNotNull(ShadowDialog.getLatestDialog().window!!.decorView.text("卡密无效或已使用"))
        assertFalse(userVip)
    }

    // ---- 71 ----

    @Test
    fun job71_studyPointsAreOrderedUnpaidAndTheHistoryListsTheOrder() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "我的巧学点")
        val study = follow<PayStudyActivity>(main)
        val c = study.find<PayStudyActivityContainer>()
        // The second package must read 50点 before it is chosen.
        waitFor("the packages") { c.studyType2.text.toString() == "50点" }
        c.studyType2.performClick()
        c.payWX.performClick()
        assertEquals("请安装最新版本微信", lastToast())
        c.payALI.performClick()
        waitFor("the payment answer") { lastToast() == "支付失败" }
        // The study order holds 50 points, while the shown balance stays 0点 because nothing was
        // paid.
        assertEquals(50, orders("study").single().get("studyPoint").asInt)
        assertEquals("0点", c.studyPoint.text.toString())
        c.detail.performClick()
        val detail = follow<DetailActivity>(study)
        // The history must show a visible line containing 50.
        waitFor("the history") { views(detail.root()).filterIsInstance<TextView>().any { it.isShown && it.text.contains("50") } }
    }

    // ---- 72 ----

    @Test
    fun job72_theBalanceComesFromTheServer() {
        // The balance is set on the server's user before the app logs in, and must show as 12.5元.
        server.store.createUser(phone).remAmount = 12.5
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "我的余额")
        val money = follow<MoneyActivity>(main)
        waitFor("the balance") { money.root().text("12.5元") != null }
        money.find<MoneyActivityContainer>().content.studyType.performClick()
        assertEquals("已复制到粘贴板", lastToast())
        // Copying must put non-empty text on the primary clip.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.isNotEmpty())
    }

    // ---- 73 ----

    @Test
    fun job73_theOrdersListTheServersOrders() {
        logIn(phone)
        val main = mainOnMineTab()
        tap(main.root(), "我的订单")
        val empty = follow<OrderActivity>(main)
        // The list starts empty.
        waitFor("the empty view") { empty.find<com.welvalor.wrongbook.container.OrderActivityContainer>().empty.isShown }
        // An order for package 3 at 25 is placed straight through PayApi, so a newly opened list
        // must show it as 1个月VIP at 25.0元.
        runBlocking { RetrofitClient.instance.create(PayApi::class.java).aliVipPay(Pay(25, "3", 0)) }
        val orders = open<OrderActivity>()
        waitFor("the order") { orders.root().text("1个月VIP") != null }
        assertNotNull(orders.root().text("25.0元"))
    }

    // ---- 74 ----

    private fun picture(v: ImageView) = v.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun job74_theFollowStateIsShownAndClaimingWaitsForFollowing() {
        logIn(phone)
        val lqhy = open<LQHYActivity>()
        // The normal image means not followed yet; clicking it must start nothing.
        waitFor("the state") { picture(lqhy.viewBinding.ivLjlq) == R.drawable.ic_main_mine_lqhy_ljlq_normal }
        lqhy.viewBinding.ivLjlq.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        lqhy.viewBinding.ivLjtj.performClick()
        assertEquals("请安装最新版本微信", lastToast())

        // Changing the server's state needs a newly opened screen to show it: selected claim
        // image, ytj follow image, and still no VIP.
        user().followStatus = 1
        val followed = open<LQHYActivity>()
        waitFor("the state") { picture(followed.viewBinding.ivLjlq) == R.drawable.ic_main_mine_lqhy_ljlq_selected }
        assertEquals(R.drawable.ic_main_mine_lqhy_ytj, picture(followed.viewBinding.ivLjtj))
        assertFalse(user().isVip)
    }

    // ---- 75 ----

    @Test
    fun job75_aPromoCodeIsFilledInOnceAndAnEmptyCodeWarned() {
        // The friend is created first so their studyNo is a valid code.
        val friend = server.store.createUser("13900139000")
        logIn(phone)
        val main = mainOnMineTab()
        main.findViewById<View>(R.id.item_welfare).performClick()
        val welfare = follow<WelfareActivity>(main)
        val code = welfare.find<WelfareActivityContainer>().code
        // The screen asks the server for the code's state as it shows (the only request here that shows
        // the loading flag); a user fills the code once it answers.
        waitFor("the code's state") { welfare.getBaseModel().loading.value == false }
        // Before a code is filled in, the button reads 确定.
        assertEquals("确定", code.button.text.toString())
        code.button.performClick()
        assertEquals("请输入推广码", lastToast())
        code.edit.setText(friend.studyNo)
        code.button.performClick()
        // 已填写 on the button marks the code as taken, and the server stores the friend as inviter,
        // while the VIP claim still fails.
        waitFor("the code") { code.button.text == "已填写" }
        assertEquals(friend.studyNo, user().inviterStudyNo)
        assertEquals("领取VIP特权失败", lastToast())
        welfare.find<WelfareActivityContainer>().lqhy.button.performClick()
        // The lqhy button must start LQHYActivity.
        assertEquals(LQHYActivity::class.java.name, shadowOf(welfare).nextStartedActivity.component!!.className)
    }

    // ---- 76 ----

    @Test
    fun job76_invitedFriendsAreListedAndThePosterSavedOnceItsQrLoaded() {
        logIn(phone)
        // The new account names this user as inviter, so the list must show one friend.
        server.store.createUser("13900139000").inviterStudyNo = user().studyNo
        val main = mainOnMineTab()
        main.findViewById<View>(R.id.item_invite_friend).performClick()
        val invite = follow<InviteFriendsActivity>(main)
        // The friends and the count come in separate answers; the count starts as the layout's "0".
        waitFor("the friend and the count") { invite.root().text("用户9000") != null && invite.viewBinding.tvInviteCount.text.toString() != "0" }
        // With one invited friend, the count must be exactly 1.
        assertEquals("1", invite.viewBinding.tvInviteCount.text.toString())
        // The server holds the QR code back until the poster has refused a save: sent as the poster
        // opens, its answer could otherwise land while the screen is still being set up.
        val qrHeld = CountDownLatch(1)
        // Replaces the route: each answer blocks on the latch for up to 15 s before returning the
        // invite card for the caller's studyNo.
        server.route("GET", "newqxb/createQrCode") { c -> qrHeld.await(15, TimeUnit.SECONDS); SideServices.inviteCard(c.user.studyNo) }
        invite.viewBinding.ivMyPoster.performClick()
        val poster = follow<InviteFriendActivityPosterActivity>(invite)
        poster.viewBinding.ivDownload.performClick()
        // Saving before the QR code has loaded must be refused.
        assertEquals("二维码加载中, 请稍后", lastToast())
        // Releases the held answer, so the QR code can load.
        qrHeld.countDown()
        waitFor("the QR code") { poster.viewBinding.ivInviterQrCode.drawable != null }
        // Registered only now, so saved.single() counts just the second save.
        val gallery = gallery()
        poster.viewBinding.ivDownload.performClick()
        assertEquals("保存成功", lastToast())
        assertTrue(gallery.saved.single().length() > 0)
    }

    // ---- 77 ----

    @Test
    fun job77_theRecommendPageSharesTheLinkAndSavesTheBanner() {
        // This test does not log in first.
        val main = mainOnMineTab()
        main.findViewById<View>(R.id.item_recommend_qxb).performClick()
        val tj = follow<TJQXBActivity>(main)
        tj.viewBinding.ivQq.performClick()
        val share = shadowOf(tj).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The QQ button shares through a chooser whose wrapped intent carries an https link as its
        // text.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://"))
        val gallery = gallery()
        tj.viewBinding.ivDownload.performClick()
        assertEquals("保存成功", lastToast())
        // Exactly one picture must have been saved, and it must not be empty.
        assertTrue(gallery.saved.single().length() > 0)
    }
}
