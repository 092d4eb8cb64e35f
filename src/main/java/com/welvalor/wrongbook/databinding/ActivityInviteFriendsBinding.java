/*
 * Binds the twenty-two required views of the activity_invite_friends layout, under a
 * ConstraintLayout root, to public final fields. The two inflate methods build the view tree from
 * the layout and pass its root to bind; bind can also be called directly on a root inflated
 * elsewhere. bind looks each view up by id in the order of the fields and throws a
 * NullPointerException naming the first id it cannot find. It constructs the binding only after
 * all lookups succeed, so a returned binding never has a null field.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

public final class ActivityInviteFriendsBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivActivityDetail;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivInviteFriend2Register;

  /**
   * Must be a ShapeImageView, not just any image view; bind's cast fails on any other class under
   * iv_inviter.
   */
  @NonNull
  public final ShapeImageView ivInviter;

  @NonNull
  public final AppCompatImageView ivInviterBg;

  @NonNull
  public final AppCompatImageView ivMyPoster;

  /**
   * Only the reference is held; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tv5;

  @NonNull
  public final AppCompatTextView tv6;

  @NonNull
  public final AppCompatTextView tvInviteCount;

  @NonNull
  public final AppCompatTextView tvModeVipDay;

  @NonNull
  public final AppCompatTextView tvModeVipMoney;

  /**
   * Typed as the app's own TitleTextView, so the view under tv_title must be of that class or a
   * subclass.
   */
  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVipDay;

  @NonNull
  public final AppCompatTextView tvVipMoney;

  /**
   * viewBg and viewBg2 only need to be View, so a view of any class satisfies their lookups.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBg2;

  /**
   * Private; only bind calls it, with the root already cast and all twenty-two views found.
   */
  private ActivityInviteFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivActivityDetail, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivInviteFriend2Register, @NonNull ShapeImageView ivInviter,
      @NonNull AppCompatImageView ivInviterBg, @NonNull AppCompatImageView ivMyPoster,
      @NonNull RecyclerView recyclerView, @NonNull View statusBar, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv3,
      @NonNull AppCompatTextView tv4, @NonNull AppCompatTextView tv5,
      @NonNull AppCompatTextView tv6, @NonNull AppCompatTextView tvInviteCount,
      @NonNull AppCompatTextView tvModeVipDay, @NonNull AppCompatTextView tvModeVipMoney,
      @NonNull TitleTextView tvTitle, @NonNull AppCompatTextView tvVipDay,
      @NonNull AppCompatTextView tvVipMoney, @NonNull View viewBg, @NonNull View viewBg2) {
    this.rootView = rootView;
    this.ivActivityDetail = ivActivityDetail;
    this.ivBack = ivBack;
    this.ivInviteFriend2Register = ivInviteFriend2Register;
    this.ivInviter = ivInviter;
    this.ivInviterBg = ivInviterBg;
    this.ivMyPoster = ivMyPoster;
    this.recyclerView = recyclerView;
    this.statusBar = statusBar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvInviteCount = tvInviteCount;
    this.tvModeVipDay = tvModeVipDay;
    this.tvModeVipMoney = tvModeVipMoney;
    this.tvTitle = tvTitle;
    this.tvVipDay = tvVipDay;
    this.tvVipMoney = tvVipMoney;
    this.viewBg = viewBg;
    this.viewBg2 = viewBg2;
  }

  /**
   * Returns the same ConstraintLayout that bind received; the override narrows ViewBinding's View
   * return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root has no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // inflate still returns the layout's own root, which bind needs. Attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // id is overwritten before every lookup, so when a lookup returns null and breaks here, the
    // code after the block still knows which view was absent. Example: if recycler_view and
    // view_bg2 are both missing, the break comes at recycler_view, the seventh lookup, and only
    // that id is reported.
    missingId: {
      id = R.id.iv_activity_detail;
      AppCompatImageView ivActivityDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityDetail == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_invite_friend2_register;
      // Each lookup's generic result is cast on assignment, so a view of the wrong class under an
      // id throws ClassCastException instead of breaking out.
      AppCompatImageView ivInviteFriend2Register = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteFriend2Register == null) {
        break missingId;
      }

      id = R.id.iv_inviter;
      ShapeImageView ivInviter = ViewBindings.findChildViewById(rootView, id);
      if (ivInviter == null) {
        break missingId;
      }

      id = R.id.iv_inviter_bg;
      AppCompatImageView ivInviterBg = ViewBindings.findChildViewById(rootView, id);
      if (ivInviterBg == null) {
        break missingId;
      }

      id = R.id.iv_my_poster;
      AppCompatImageView ivMyPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMyPoster == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      AppCompatTextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      AppCompatTextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_invite_count;
      AppCompatTextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCount == null) {
        break missingId;
      }

      id = R.id.tv_mode_vip_day;
      AppCompatTextView tvModeVipDay = ViewBindings.findChildViewById(rootView, id);
      if (tvModeVipDay == null) {
        break missingId;
      }

      id = R.id.tv_mode_vip_money;
      AppCompatTextView tvModeVipMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvModeVipMoney == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_day;
      AppCompatTextView tvVipDay = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDay == null) {
        break missingId;
      }

      id = R.id.tv_vip_money;
      AppCompatTextView tvVipMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvVipMoney == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_bg2;
      View viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ActivityInviteFriendsBinding((ConstraintLayout) rootView, ivActivityDetail, ivBack,
          ivInviteFriend2Register, ivInviter, ivInviterBg, ivMyPoster, recyclerView, statusBar,
          tv1, tv2, tv3, tv4, tv5, tv6, tvInviteCount, tvModeVipDay, tvModeVipMoney, tvTitle,
          tvVipDay, tvVipMoney, viewBg, viewBg2);
    }
    // getResourceName expands the saved id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
