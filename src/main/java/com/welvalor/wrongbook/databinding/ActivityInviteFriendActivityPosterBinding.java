/*
 * Binds the views of the activity_invite_friend_activity_poster layout to eleven typed public
 * fields. inflate builds the view tree and passes its root to bind. bind resolves each id in the
 * order of the fields, stops at the first one that is absent and throws a NullPointerException
 * naming it. Otherwise it returns a binding whose fields are all set.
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

public final class ActivityInviteFriendActivityPosterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDd;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivInviterQrCode;

  @NonNull
  public final AppCompatImageView ivPyq;

  @NonNull
  public final AppCompatImageView ivQq;

  @NonNull
  public final AppCompatImageView ivWechat;

  @NonNull
  public final View statusBar;

  /**
   * In this layout view1 must be an AppCompatImageView and view3 an AppCompatTextView; a view of
   * another class under those ids fails the cast in bind.
   */
  @NonNull
  public final AppCompatImageView view1;

  @NonNull
  public final AppCompatTextView view3;

  /**
   * A ConstraintLayout found below the root, held apart from rootView, which is the one getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout viewToBitmap;

  /**
   * Private; bind is the only caller, and it passes only views that were all found.
   */
  private ActivityInviteFriendActivityPosterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDd,
      @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivInviterQrCode,
      @NonNull AppCompatImageView ivPyq, @NonNull AppCompatImageView ivQq,
      @NonNull AppCompatImageView ivWechat, @NonNull View statusBar,
      @NonNull AppCompatImageView view1, @NonNull AppCompatTextView view3,
      @NonNull ConstraintLayout viewToBitmap) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDd = ivDd;
    this.ivDownload = ivDownload;
    this.ivInviterQrCode = ivInviterQrCode;
    this.ivPyq = ivPyq;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.statusBar = statusBar;
    this.view1 = view1;
    this.view3 = view3;
    this.viewToBitmap = viewToBitmap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendActivityPosterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the inflated root gets no layout params from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendActivityPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than parent, which
    // is what bind expects. The addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_invite_friend_activity_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendActivityPosterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // Breaking out of this block skips the constructor call, and id then still holds the last id
    // tried, which is the one whose view was absent.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_dd;
      AppCompatImageView ivDd = ViewBindings.findChildViewById(rootView, id);
      if (ivDd == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_inviter_qr_code;
      AppCompatImageView ivInviterQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivInviterQrCode == null) {
        break missingId;
      }

      id = R.id.iv_pyq;
      AppCompatImageView ivPyq = ViewBindings.findChildViewById(rootView, id);
      if (ivPyq == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      AppCompatImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.view1;
      AppCompatImageView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view3;
      AppCompatTextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_to_bitmap;
      // The generic lookup result is cast on assignment, so this id must name a ConstraintLayout;
      // the same holds for every typed lookup above.
      ConstraintLayout viewToBitmap = ViewBindings.findChildViewById(rootView, id);
      if (viewToBitmap == null) {
        break missingId;
      }

      // The root passed to bind must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityInviteFriendActivityPosterBinding((ConstraintLayout) rootView, ivBack,
          ivDd, ivDownload, ivInviterQrCode, ivPyq, ivQq, ivWechat, statusBar, view1, view3,
          viewToBitmap);
    }
    // Turns the missing id into its full resource name for the message, so a missing
    // view_to_bitmap is reported with that name in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
