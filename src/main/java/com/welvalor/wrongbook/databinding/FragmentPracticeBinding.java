/*
 * Binds R.layout.fragment_practice, whose root is a NestedScrollView, to six AppCompatImageViews
 * and a SearchView3 held in typed final fields. inflate creates the tree and passes it to bind.
 * bind must find all seven children before the private constructor stores them. Any missing id
 * ends in an exception instead of a partial binding.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.SearchView3;

public final class FragmentPracticeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final AppCompatImageView error;

  @NonNull
  public final AppCompatImageView expand;

  @NonNull
  public final AppCompatImageView formula;

  @NonNull
  public final AppCompatImageView history;

  /**
   * The one view of the project's own type in this binding: the lookup casts to SearchView3, so a
   * view of another class with id search throws ClassCastException.
   */
  @NonNull
  public final SearchView3 search;

  @NonNull
  public final AppCompatImageView tips;

  private FragmentPracticeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView banner, @NonNull AppCompatImageView error,
      @NonNull AppCompatImageView expand, @NonNull AppCompatImageView formula,
      @NonNull AppCompatImageView history, @NonNull SearchView3 search,
      @NonNull AppCompatImageView tips) {
    this.rootView = rootView;
    this.banner = banner;
    this.error = error;
    this.expand = expand;
    this.formula = formula;
    this.history = history;
    this.search = search;
    this.tips = tips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only lends layout params; addView attaches on request, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPracticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Lookups run banner through tips in order, and the first null one breaks here with id
    // pointing at it. For example, a missing formula stops the checks before history, search and
    // tips.
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.expand;
      AppCompatImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.formula;
      AppCompatImageView formula = ViewBindings.findChildViewById(rootView, id);
      if (formula == null) {
        break missingId;
      }

      id = R.id.history;
      AppCompatImageView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView3 search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatImageView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws; all seven children are non-null
      // at this point.
      return new FragmentPracticeBinding((NestedScrollView) rootView, banner, error, expand,
          formula, history, search, tips);
    }
    // Reached only by a break; the resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
