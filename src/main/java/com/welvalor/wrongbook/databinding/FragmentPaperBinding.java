/*
 * Gives typed access to the views of R.layout.fragment_paper, whose root is a ConstraintLayout.
 * Those views include a SwipeRefreshLayout, a RecyclerView, three ShapeTextView buttons, the date,
 * grade and subject texts, an empty-state image, a Space and a bottom View. inflate builds the
 * tree and always ends in bind. bind resolves the eleven child ids in a fixed order and either
 * returns a fully populated binding or throws, naming the first id it could not find.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class FragmentPaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView grade;

  @NonNull
  public final AppCompatImageView ivEmpty;

  /**
   * A Space widget takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeTextView stvDelete;

  @NonNull
  public final ShapeTextView stvGo2Take;

  @NonNull
  public final ShapeTextView stvSelectAll;

  @NonNull
  public final AppCompatTextView subject;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View viewBottom;

  /**
   * Private; only bind calls it, and only after each of the eleven lookups returned non-null, so
   * every final field is set exactly once to a real view.
   */
  private FragmentPaperBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView date,
      @NonNull AppCompatTextView grade, @NonNull AppCompatImageView ivEmpty, @NonNull Space line,
      @NonNull RecyclerView recyclerView, @NonNull ShapeTextView stvDelete,
      @NonNull ShapeTextView stvGo2Take, @NonNull ShapeTextView stvSelectAll,
      @NonNull AppCompatTextView subject, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.date = date;
    this.grade = grade;
    this.ivEmpty = ivEmpty;
    this.line = line;
    this.recyclerView = recyclerView;
    this.stvDelete = stvDelete;
    this.stvGo2Take = stvGo2Take;
    this.stvSelectAll = stvSelectAll;
    this.subject = subject;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so no layout params come from a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. parent, if present, only shapes the root's layout
    // params, and the addView call below attaches when asked, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaperBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Any null lookup breaks out of this block to the throw, with id left at the failing id; the
    // constructor call is reached only when all eleven views exist.
    missingId: {
      // Example: if stv_go2_take and subject are both missing, the break happens at stv_go2_take
      // and the message names only that id; subject is never checked.
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.grade;
      AppCompatTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.line;
      Space line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stv_delete;
      ShapeTextView stvDelete = ViewBindings.findChildViewById(rootView, id);
      if (stvDelete == null) {
        break missingId;
      }

      id = R.id.stv_go2_take;
      ShapeTextView stvGo2Take = ViewBindings.findChildViewById(rootView, id);
      if (stvGo2Take == null) {
        break missingId;
      }

      id = R.id.stv_select_all;
      ShapeTextView stvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (stvSelectAll == null) {
        break missingId;
      }

      id = R.id.subject;
      AppCompatTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentPaperBinding((ConstraintLayout) rootView, date, grade, ivEmpty, line,
          recyclerView, stvDelete, stvGo2Take, stvSelectAll, subject, swipeRefreshLayout,
          viewBottom);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
