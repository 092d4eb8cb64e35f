/*
 * Gives typed access to the ten child views of the item_problem_fragment2 layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child below the root in field order and throws on the first one absent. Only when
 * all are found does it call the private constructor. Every field then points into the tree that
 * getRoot returns.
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

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ItemProblemFragment2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView button;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final ShapeTextView mode;

  @NonNull
  public final ShapeTextView subject;

  @NonNull
  public final AppCompatTextView sure;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvPaperName;

  @NonNull
  public final AppCompatTextView wait;

  /**
   * Private, so bind is the only way to get an instance, and every field it receives has already
   * been checked for null.
   */
  private ItemProblemFragment2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView button, @NonNull AppCompatTextView error,
      @NonNull AppCompatImageView ivPicture, @NonNull AppCompatImageView ivSelect,
      @NonNull ShapeTextView mode, @NonNull ShapeTextView subject, @NonNull AppCompatTextView sure,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvPaperName,
      @NonNull AppCompatTextView wait) {
    this.rootView = rootView;
    this.button = button;
    this.error = error;
    this.ivPicture = ivPicture;
    this.ivSelect = ivSelect;
    this.mode = mode;
    this.subject = subject;
    this.sure = sure;
    this.tvDate = tvDate;
    this.tvPaperName = tvPaperName;
    this.wait = wait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProblemFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProblemFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root here; parent only supplies layout params. The addView
    // below is what honours attachToParent, so parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.item_problem_fragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProblemFragment2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks to the shared throw below. id is set before each lookup, so after
    // a break it still holds the ID that was not found.
    missingId: {
      id = R.id.button;
      ShapeTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.mode;
      ShapeTextView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.subject;
      ShapeTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.sure;
      AppCompatTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      AppCompatTextView tvPaperName = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperName == null) {
        break missingId;
      }

      id = R.id.wait;
      AppCompatTextView wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemProblemFragment2Binding((ConstraintLayout) rootView, button, error, ivPicture,
          ivSelect, mode, subject, sure, tvDate, tvPaperName, wait);
    }
    // The resource name, such as com.welvalor.wrongbook:id/iv_select when that view is absent, makes
    // the message name the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
