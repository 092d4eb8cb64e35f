/*
 * Binds the wrong-paper screen layout to four typed view references: an AppCompatImageView, a
 * StatusBarHeightView, a BaseTabLayout and a ScrollableViewPager. inflate builds the tree from
 * R.layout.fragment_wrong_paper and passes the root to bind. bind finds each child by id and fails
 * at once on the first one that is absent; otherwise it returns a binding whose final fields stay
 * tied to that single tree.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.BaseTabLayout;
import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.actor.myandroidframework.widget.viewpager.ScrollableViewPager;
import com.welvalor.wrongbook.R;

public final class FragmentWrongPaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final BaseTabLayout tabLayout;

  @NonNull
  public final ScrollableViewPager viewPager;

  private FragmentWrongPaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull StatusBarHeightView statusBar,
      @NonNull BaseTabLayout tabLayout, @NonNull ScrollableViewPager viewPager) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.statusBar = statusBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWrongPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWrongPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root while still taking
    // layout params from parent; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_wrong_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up iv_delete, status_bar, tab_layout and view_pager in that order. If tab_layout is
   * missing, for example, id holds R.id.tab_layout at the break and only that name appears in the
   * exception, even if view_pager is missing too.
   */
  @NonNull
  public static FragmentWrongPaperBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      BaseTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ScrollableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // the child lookups have succeeded.
      return new FragmentWrongPaperBinding((ConstraintLayout) rootView, ivDelete, statusBar,
          tabLayout, viewPager);
    }
    // getResourceName converts the failing id into its package:type/entry form so the message can
    // be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
