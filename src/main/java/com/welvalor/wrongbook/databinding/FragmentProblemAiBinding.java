/*
 * Binds R.layout.fragment_problem_ai, whose root is a NestedScrollView, to its two custom views, a
 * LabelView3 and a ProblemView3. inflate produces the tree and hands it to bind, which returns a
 * binding only if both ids resolve.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.LabelView3;
import com.welvalor.wrongbook.view.ProblemView3;

public final class FragmentProblemAiBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LabelView3 label;

  @NonNull
  public final ProblemView3 problem;

  private FragmentProblemAiBinding(@NonNull NestedScrollView rootView, @NonNull LabelView3 label,
      @NonNull ProblemView3 problem) {
    this.rootView = rootView;
    this.label = label;
    this.problem = problem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProblemAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProblemAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only provides layout params; attachToParent true then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_problem_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProblemAiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // label is checked before problem, so if both are missing the exception names only label.
      id = R.id.label;
      LabelView3 label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.problem;
      ProblemView3 problem = ViewBindings.findChildViewById(rootView, id);
      if (problem == null) {
        break missingId;
      }

      return new FragmentProblemAiBinding((NestedScrollView) rootView, label, problem);
    }
    // Turns the failing int id into its resource name for the message; no binding is returned on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
