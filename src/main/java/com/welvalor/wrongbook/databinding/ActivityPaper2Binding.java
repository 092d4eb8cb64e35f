/*
 * Maps the activity_paper2 layout onto typed fields, including a ViewPager2, a FunctionView4, a
 * SwitchView3 and two text views. inflate produces the tree and always passes it on to bind. bind
 * walks the eight required ids in order, stops at the first one absent and throws with that id's
 * resource name. Only when all eight are found does it create the binding. The fields are final
 * and set once in the private constructor, so a binding never changes after bind returns.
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
import androidx.viewpager2.widget.ViewPager2;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.FunctionView4;
import com.welvalor.wrongbook.view.SwitchView3;

public final class ActivityPaper2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView angnsm;

  @NonNull
  public final AppCompatImageView animation;

  @NonNull
  public final FunctionView4 function;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final SwitchView3 switchView;

  @NonNull
  public final AppCompatTextView tvBack;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityPaper2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView angnsm, @NonNull AppCompatImageView animation,
      @NonNull FunctionView4 function, @NonNull StatusBarHeightView statusBar,
      @NonNull SwitchView3 switchView, @NonNull AppCompatTextView tvBack,
      @NonNull AppCompatTextView tvCount, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.angnsm = angnsm;
    this.animation = animation;
    this.function = function;
    this.statusBar = statusBar;
    this.switchView = switchView;
    this.tvBack = tvBack;
    this.tvCount = tvCount;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaper2Binding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the two-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaper2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately kept out of this call, so root is the layout's own root. If
    // it were passed through, the inflater would return parent, and bind would search the wrong
    // tree and cast it.
    View root = inflater.inflate(R.layout.activity_paper2, parent, false);
    if (attachToParent) {
      // Dereferences parent, so a true attachToParent with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaper2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.angnsm;
      AppCompatImageView angnsm = ViewBindings.findChildViewById(rootView, id);
      if (angnsm == null) {
        break missingId;
      }

      id = R.id.animation;
      AppCompatImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.function;
      // findChildViewById is generic, so the assignment casts to FunctionView4. A view with this
      // id but a different class throws ClassCastException instead of yielding null.
      FunctionView4 function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.switch_view;
      // The view with id switch_view must be a SwitchView3 in this layout.
      SwitchView3 switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      AppCompatTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      // This is the last lookup; reaching the return below means all eight ids resolved.
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only after every lookup succeeds, so a missing id is
      // reported before a wrong root type.
      return new ActivityPaper2Binding((ConstraintLayout) rootView, angnsm, animation, function,
          statusBar, switchView, tvBack, tvCount, viewPager2);
    }
    // Reached only through a break, so id holds the first missing id. For example, if angnsm and
    // animation resolve but function does not, the message names the function entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
