/*
 * Binds the layout_home_fragment_statistics layout, whose root is a ShapeConstraintLayout holding
 * two ShapeViews and six text views. inflate builds the tree, and bind resolves the eight children
 * in a fixed order, sv1 first and tvReview last. It fails on the first child that is absent, with
 * an exception naming its resource. The instance returned keeps these references, all pointing
 * into the tree under getRoot.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;

public final class LayoutHomeFragmentStatisticsBinding implements ViewBinding {
  /**
   * The root is a ShapeConstraintLayout, so a caller holding getRoot can use it as that type
   * without a cast.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeView sv1;

  @NonNull
  public final ShapeView sv2;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tvAdded;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvDrill;

  @NonNull
  public final AppCompatTextView tvMore;

  @NonNull
  public final AppCompatTextView tvReview;

  private LayoutHomeFragmentStatisticsBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeView sv1, @NonNull ShapeView sv2, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tvAdded, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvDrill, @NonNull AppCompatTextView tvMore,
      @NonNull AppCompatTextView tvReview) {
    this.rootView = rootView;
    this.sv1 = sv1;
    this.sv2 = sv2;
    this.tv1 = tv1;
    this.tvAdded = tvAdded;
    this.tvCount = tvCount;
    this.tvDrill = tvDrill;
    this.tvMore = tvMore;
    this.tvReview = tvReview;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeFragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; attachToParent is applied by the addView below,
    // and parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.layout_home_fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeFragmentStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which name appears in the error. For example, if both tv_more and
    // tv_review are absent, the block stops at tv_more and reports that one.
    missingId: {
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

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_added;
      AppCompatTextView tvAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_drill;
      AppCompatTextView tvDrill = ViewBindings.findChildViewById(rootView, id);
      if (tvDrill == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AppCompatTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_review;
      AppCompatTextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; throws ClassCastException if the root is not
      // a ShapeConstraintLayout.
      return new LayoutHomeFragmentStatisticsBinding((ShapeConstraintLayout) rootView, sv1, sv2,
          tv1, tvAdded, tvCount, tvDrill, tvMore, tvReview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
