/*
 * Gives typed, non-null access to the eleven views of the activity_print_select layout: list,
 * refresh container, empty view, filter items and buttons. The inflate methods produce the
 * detached root and pass it to bind, which resolves every id in sequence. The private constructor
 * runs only after all of them were found, and a missing id turns into a NullPointerException
 * naming it.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.EmptyView;
import com.welvalor.wrongbook.view.ItemSelectView;

/**
 * Holds references only; the views belong to the tree under getRoot, and all fields stay non-null
 * and fixed after construction.
 */
public final class ActivityPrintSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView button;

  @NonNull
  public final RecyclerView content;

  /**
   * date, more, source and subject share the ItemSelectView type but are four distinct views under
   * their own ids.
   */
  @NonNull
  public final ItemSelectView date;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ItemSelectView more;

  @NonNull
  public final ItemSelectView source;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ItemSelectView subject;

  /**
   * Found by id among the root's children like the others, so the refresh container may wrap other
   * bound views, such as content, without any change here.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private ActivityPrintSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView button, @NonNull RecyclerView content, @NonNull ItemSelectView date,
      @NonNull EmptyView empty, @NonNull AppCompatImageView ivBack, @NonNull ItemSelectView more,
      @NonNull ItemSelectView source, @NonNull StatusBarHeightView statusBar,
      @NonNull ItemSelectView subject, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AppCompatTextView tvSelectAll) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.date = date;
    this.empty = empty;
    this.ivBack = ivBack;
    this.more = more;
    this.source = source;
    this.statusBar = statusBar;
    this.subject = subject;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of the parent, which is what bind
    // needs. The parent still supplies layout params, and addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_print_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All lookups live in this labeled block. Returning from inside it is success, and breaking
    // out is the only way to reach the exception below.
    missingId: {
      // The search goes in the order written, setting id before each lookup. If both empty and
      // more were missing, only empty would be reported, since it is checked first.
      id = R.id.button;
      ShapeTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      ItemSelectView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.more;
      ItemSelectView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.source;
      ItemSelectView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.subject;
      ItemSelectView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException even though
      // all children were found.
      return new ActivityPrintSelectBinding((ConstraintLayout) rootView, button, content, date,
          empty, ivBack, more, source, statusBar, subject, swipeRefreshLayout, tvSelectAll);
    }
    // Converts the first missing id into its package:id/entry resource name for the message.
    // Because it is an unchecked NullPointerException, the failure reaches the caller of bind or
    // inflate unless caught there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
