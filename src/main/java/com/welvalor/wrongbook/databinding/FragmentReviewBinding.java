/*
 * Holds direct references to the views of the review screen layout, so callers can reach them
 * without doing their own id lookups. The static inflate methods build the view tree from
 * R.layout.fragment_review and pass its root to bind. bind finds each required child by id and
 * either returns a filled binding or throws an exception naming the first id it could not find.
 * All fields are final and set once in the private constructor, so a binding always describes one
 * inflated tree and never changes after it is created.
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
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private; once an instance exists, every field is known to be non-null.
 */
public final class FragmentReviewBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot rather than as a public field; bind casts the view
   * it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCircleGreen;

  @NonNull
  public final AppCompatImageView ivCircleRed;

  @NonNull
  public final AppCompatImageView ivCircleYellow;

  @NonNull
  public final AppCompatImageView ivCustomReview;

  @NonNull
  public final AppCompatImageView ivReviewToday;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ShapeTextView stvReviewTodayCount;

  @NonNull
  public final ShapeView sv1;

  @NonNull
  public final ShapeView sv2;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tvReviewData;

  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvr1;

  @NonNull
  public final AppCompatTextView tvr2;

  @NonNull
  public final View view1;

  /**
   * Stores the views exactly as given and does no checks of its own, because bind has already
   * rejected any missing view before it calls this constructor.
   */
  private FragmentReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCircleGreen, @NonNull AppCompatImageView ivCircleRed,
      @NonNull AppCompatImageView ivCircleYellow, @NonNull AppCompatImageView ivCustomReview,
      @NonNull AppCompatImageView ivReviewToday, @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView2, @NonNull StatusBarHeightView statusBar,
      @NonNull ShapeTextView stvReviewTodayCount, @NonNull ShapeView sv1, @NonNull ShapeView sv2,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tvReviewData,
      @NonNull TitleTextView tvTitle, @NonNull AppCompatTextView tvr1,
      @NonNull AppCompatTextView tvr2, @NonNull View view1) {
    this.rootView = rootView;
    this.ivCircleGreen = ivCircleGreen;
    this.ivCircleRed = ivCircleRed;
    this.ivCircleYellow = ivCircleYellow;
    this.ivCustomReview = ivCustomReview;
    this.ivReviewToday = ivReviewToday;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.statusBar = statusBar;
    this.stvReviewTodayCount = stvReviewTodayCount;
    this.sv1 = sv1;
    this.sv2 = sv2;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvReviewData = tvReviewData;
    this.tvTitle = tvTitle;
    this.tvr1 = tvr1;
    this.tvr2 = tvr2;
    this.view1 = view1;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed as the layout's root so callers
   * can use it without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with no parent, the root gets no
   * layout params, so layout_ attributes on the root element only take effect once it is added to
   * a container.
   */
  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false still lets parent build layout params for the root, and it
    // makes inflate return the layout root itself rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    // addView is called on parent only when attachToParent is true, so a non-null parent is
    // required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nineteen required children in a fixed order, from iv_circle_green to view1, and
   * stops at the first one that is missing. For example, if only tv_title is absent, the first
   * fifteen lookups succeed, id is left at R.id.tv_title, the labeled block is exited and the
   * exception names that id. If nothing is missing, the return inside the block runs and the throw
   * is never reached.
   */
  @NonNull
  public static FragmentReviewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, at any break, it holds exactly the id that
      // failed.
      id = R.id.iv_circle_green;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup; a root of the wrong kind therefore fails here, on the
      // first id.
      AppCompatImageView ivCircleGreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleGreen == null) {
        break missingId;
      }

      id = R.id.iv_circle_red;
      AppCompatImageView ivCircleRed = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleRed == null) {
        break missingId;
      }

      id = R.id.iv_circle_yellow;
      AppCompatImageView ivCircleYellow = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleYellow == null) {
        break missingId;
      }

      id = R.id.iv_custom_review;
      AppCompatImageView ivCustomReview = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomReview == null) {
        break missingId;
      }

      id = R.id.iv_review_today;
      AppCompatImageView ivReviewToday = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewToday == null) {
        break missingId;
      }

      id = R.id.recycler_view1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.recycler_view2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.stv_review_today_count;
      ShapeTextView stvReviewTodayCount = ViewBindings.findChildViewById(rootView, id);
      if (stvReviewTodayCount == null) {
        break missingId;
      }

      id = R.id.sv1;
      ShapeView sv1 = ViewBindings.findChildViewById(rootView, id);
      if (sv1 == null) {
        break missingId;
      }

      id = R.id.sv2;
      ShapeView sv2 = ViewBindings.findChildViewById(rootView, id);
      if (sv2 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      id = R.id.tv_review_data;
      AppCompatTextView tvReviewData = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvr1;
      AppCompatTextView tvr1 = ViewBindings.findChildViewById(rootView, id);
      if (tvr1 == null) {
        break missingId;
      }

      id = R.id.tvr2;
      AppCompatTextView tvr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvr2 == null) {
        break missingId;
      }

      id = R.id.view1;
      // Each typed lookup above casts to its declared type, so a view with a matching id but a
      // different class throws ClassCastException instead of reaching the missing-view path; view1
      // only has to be some View.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children have been found.
      return new FragmentReviewBinding((ConstraintLayout) rootView, ivCircleGreen, ivCircleRed,
          ivCircleYellow, ivCustomReview, ivReviewToday, recyclerView1, recyclerView2, statusBar,
          stvReviewTodayCount, sv1, sv2, swipeRefreshLayout, tv1, tv2, tvReviewData, tvTitle, tvr1,
          tvr2, view1);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message, and throws Resources.NotFoundException itself if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
