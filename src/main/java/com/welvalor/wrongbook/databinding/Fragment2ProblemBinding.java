/*
 * Gives calling code typed, non-null handles to the twelve child widgets of the fragment2_problem
 * layout, so it needs no repeated ID lookups. Both inflate overloads end in bind, and an existing
 * view can also be passed to bind directly. bind resolves every child by ID and calls the private
 * constructor only after all of them are found. So a binding never exists with a missing view. The
 * root must be a ConstraintLayout because bind casts it, and the final fields keep each binding
 * tied to the one view tree it was built from.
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

public final class Fragment2ProblemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to the
   * concrete ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final Space line;

  @NonNull
  public final AppCompatTextView mode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView state;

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

  /**
   * Typed as plain View, so any widget class carrying the view_bottom ID satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is known to
   * be non-null.
   */
  private Fragment2ProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView ivEmpty, @NonNull Space line,
      @NonNull AppCompatTextView mode, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView state, @NonNull ShapeTextView stvDelete,
      @NonNull ShapeTextView stvGo2Take, @NonNull ShapeTextView stvSelectAll,
      @NonNull AppCompatTextView subject, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.date = date;
    this.ivEmpty = ivEmpty;
    this.line = line;
    this.mode = mode;
    this.recyclerView = recyclerView;
    this.state = state;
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

  /**
   * Passes no parent, so the root gets no layout params from a container and is never attached;
   * the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static Fragment2ProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fragment2ProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so the inflater can build layout params for the root
    // without adding it; the add happens below only when asked, so the view is never attached
    // twice.
    View root = inflater.inflate(R.layout.fragment2_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fragment2ProblemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor straight to the error
    // path, with id still holding the ID being resolved at that moment.
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = R.id.mode;
      AppCompatTextView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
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

      // Reached only when all twelve lookups returned a view; the cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new Fragment2ProblemBinding((ConstraintLayout) rootView, date, ivEmpty, line, mode,
          recyclerView, state, stvDelete, stvGo2Take, stvSelectAll, subject, swipeRefreshLayout,
          viewBottom);
    }
    // Control reaches here only through a break. For example, if state is absent but every earlier
    // view was found, id still equals R.id.state and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
