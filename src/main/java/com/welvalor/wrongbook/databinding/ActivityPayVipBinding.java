/*
 * Wraps the views of the activity_pay_vip layout in one object of typed, non-null fields so
 * callers never look them up by id. Either inflate method builds the layout and hands the root to
 * bind. bind finds each child id in turn and calls the private constructor only when all 25 were
 * found. If any is absent it throws instead, so a binding never exists with a field left empty.
 * The fields are final and hold the same view objects that live in the tree returned by getRoot.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.ItemPayView;
import com.welvalor.wrongbook.view.ItemVipTypeView;
import com.welvalor.wrongbook.view.MonthlyPayContentView;
import com.welvalor.wrongbook.view.ProgressView2;
import com.welvalor.wrongbook.view.ShowPartImageView;

/**
 * An instance always holds the root plus 25 child views, all taken from one inflated tree. None of
 * the fields is ever null, since the only path to the constructor runs through the checks in bind.
 */
public final class ActivityPayVipBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemPayView itemPayWays;

  @NonNull
  public final ItemVipTypeView itemVipType;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final AppCompatTextView money;

  @NonNull
  public final AppCompatImageView moneyIcon;

  @NonNull
  public final MonthlyPayContentView monthlyPay;

  @NonNull
  public final RecyclerView recyclerViewPrivilege;

  /**
   * sb2 and statusBar below share a type but come from two distinct ids, sb2 and status_bar, so
   * they are two separate views in the layout.
   */
  @NonNull
  public final StatusBarHeightView sb2;

  @NonNull
  public final Space sp;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ProgressView2 storageProgress;

  @NonNull
  public final ShapeTextView stvSure;

  @NonNull
  public final ShowPartImageView topBackground;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv11;

  @NonNull
  public final AppCompatTextView tv12;

  @NonNull
  public final AppCompatTextView tvNickName;

  @NonNull
  public final AppCompatTextView tvPoint;

  @NonNull
  public final AppCompatTextView tvStorage;

  @NonNull
  public final AppCompatTextView tvUserId;

  @NonNull
  public final AppCompatTextView tvVipDay;

  @NonNull
  public final View viewBottom;

  /**
   * Private, so code elsewhere cannot build a binding with unchecked or null views; it only copies
   * the references bind has already found.
   */
  private ActivityPayVipBinding(@NonNull ConstraintLayout rootView, @NonNull ItemPayView itemPayWays,
      @NonNull ItemVipTypeView itemVipType, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivVip, @NonNull AppCompatTextView money,
      @NonNull AppCompatImageView moneyIcon, @NonNull MonthlyPayContentView monthlyPay,
      @NonNull RecyclerView recyclerViewPrivilege, @NonNull StatusBarHeightView sb2,
      @NonNull Space sp, @NonNull StatusBarHeightView statusBar,
      @NonNull ProgressView2 storageProgress, @NonNull ShapeTextView stvSure,
      @NonNull ShowPartImageView topBackground, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv11, @NonNull AppCompatTextView tv12,
      @NonNull AppCompatTextView tvNickName, @NonNull AppCompatTextView tvPoint,
      @NonNull AppCompatTextView tvStorage, @NonNull AppCompatTextView tvUserId,
      @NonNull AppCompatTextView tvVipDay, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.itemPayWays = itemPayWays;
    this.itemVipType = itemVipType;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivVip = ivVip;
    this.money = money;
    this.moneyIcon = moneyIcon;
    this.monthlyPay = monthlyPay;
    this.recyclerViewPrivilege = recyclerViewPrivilege;
    this.sb2 = sb2;
    this.sp = sp;
    this.statusBar = statusBar;
    this.storageProgress = storageProgress;
    this.stvSure = stvSure;
    this.topBackground = topBackground;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tvNickName = tvNickName;
    this.tvPoint = tvPoint;
    this.tvStorage = tvStorage;
    this.tvUserId = tvUserId;
    this.tvVipDay = tvVipDay;
    this.viewBottom = viewBottom;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view to place on screen,
   * for example by passing it to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated detached and its layout_ attributes
   * have no parent to build layout params from.
   */
  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching is wanted. The inflater then returns the layout's own
    // root rather than the parent, so bind below always searches the inflated tree. The parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_pay_vip, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id missing from the inflated layout surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere from activity_pay_vip. Ids are searched among rootView's
   * children, so every required id must sit below the root and not on the root itself. The first
   * id not found ends the search.
   */
  @NonNull
  public static ActivityPayVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Success returns from inside this labeled block. Every failed lookup breaks out of it and
    // falls through to the code that builds the error.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found
      // and the error can name it. For example, if money is absent, id equals R.id.money when
      // control leaves the block.
      id = R.id.item_pay_ways;
      ItemPayView itemPayWays = ViewBindings.findChildViewById(rootView, id);
      if (itemPayWays == null) {
        break missingId;
      }

      id = R.id.item_vip_type;
      ItemVipTypeView itemVipType = ViewBindings.findChildViewById(rootView, id);
      if (itemVipType == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.money;
      AppCompatTextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_icon;
      AppCompatImageView moneyIcon = ViewBindings.findChildViewById(rootView, id);
      if (moneyIcon == null) {
        break missingId;
      }

      id = R.id.monthly_pay;
      MonthlyPayContentView monthlyPay = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPay == null) {
        break missingId;
      }

      id = R.id.recycler_view_privilege;
      RecyclerView recyclerViewPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPrivilege == null) {
        break missingId;
      }

      id = R.id.sb2;
      StatusBarHeightView sb2 = ViewBindings.findChildViewById(rootView, id);
      if (sb2 == null) {
        break missingId;
      }

      id = R.id.sp;
      Space sp = ViewBindings.findChildViewById(rootView, id);
      if (sp == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.storage_progress;
      ProgressView2 storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.stv_sure;
      ShapeTextView stvSure = ViewBindings.findChildViewById(rootView, id);
      if (stvSure == null) {
        break missingId;
      }

      id = R.id.top_background;
      ShowPartImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv11;
      AppCompatTextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv12;
      AppCompatTextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      AppCompatTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_point;
      AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      AppCompatTextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_vip_day;
      AppCompatTextView tvVipDay = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDay == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. Any other root type throws ClassCastException
      // here, after all the children were found.
      return new ActivityPayVipBinding((ConstraintLayout) rootView, itemPayWays, itemVipType,
          ivAvatar, ivBack, ivBg, ivVip, money, moneyIcon, monthlyPay, recyclerViewPrivilege, sb2,
          sp, statusBar, storageProgress, stvSure, topBackground, tv1, tv11, tv12, tvNickName,
          tvPoint, tvStorage, tvUserId, tvVipDay, viewBottom);
    }
    // Converts the numeric id into a readable resource name of the form package:id/entry, so the
    // message shows which view is missing. Only the first missing id is reported, even when
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need not catch it. A layout that lacks a required
    // id fails at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
