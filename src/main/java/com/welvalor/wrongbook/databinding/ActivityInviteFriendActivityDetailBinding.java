/*
 * Binds the views of the activity_invite_friend_activity_detail layout, a ConstraintLayout root
 * with six required views, to public fields. The inflate methods inflate the layout and hand its
 * root to bind. bind finds each view by id and fails with a NullPointerException naming the first
 * one that is absent; only after that does it build the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvalor.wrongbook.R;

public final class ActivityInviteFriendActivityDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView tv1;

  /**
   * Typed only as View; anything beyond View methods needs a cast at the caller.
   */
  @NonNull
  public final View tvShareQxd;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  /**
   * Private; every instance comes from bind, so no field is ever null.
   */
  private ActivityInviteFriendActivityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull View statusBar, @NonNull AppCompatTextView tv1,
      @NonNull View tvShareQxd, @NonNull View view1, @NonNull View view3) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.statusBar = statusBar;
    this.tv1 = tv1;
    this.tvShareQxd = tvShareQxd;
    this.view1 = view1;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendActivityDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so the returned view is the layout's
    // ConstraintLayout and not the parent. Attaching is done by the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_friend_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendActivityDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // id is assigned before each lookup so that, when a lookup fails and breaks out, it names that
    // view. With iv_back present but status_bar absent, the message names status_bar.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.tv_share_qxd;
      View tvShareQxd = ViewBindings.findChildViewById(rootView, id);
      if (tvShareQxd == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityInviteFriendActivityDetailBinding((ConstraintLayout) rootView, ivBack,
          statusBar, tv1, tvShareQxd, view1, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
