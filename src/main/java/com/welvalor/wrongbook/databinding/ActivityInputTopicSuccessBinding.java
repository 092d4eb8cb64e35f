/*
 * Binds the views of the activity_input_topic_success layout to typed fields so callers can reach
 * them without their own lookups. Callers either use one of the inflate methods, which hands the
 * inflated root to bind, or pass a root they inflated themselves straight to bind. bind checks all
 * sixteen required views before it builds the object, so a binding either holds every view or is
 * never created.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;

public final class ActivityInputTopicSuccessBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a NestedScrollView; bind
   * casts the passed root to that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView hint;

  @NonNull
  public final ShapeTextView hintButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShapeTextView sure;

  @NonNull
  public final ShapeView svGray;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final AppCompatTextView tvPercent;

  @NonNull
  public final AppCompatTextView tvTopicCount;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to get an instance, and every field is set to a non-null view
   * that bind found.
   */
  private ActivityInputTopicSuccessBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeTextView cancel, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView hint, @NonNull ShapeTextView hintButton,
      @NonNull AppCompatImageView icon, @NonNull ShapeTextView sure, @NonNull ShapeView svGray,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2,
      @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull AppCompatTextView tvPercent,
      @NonNull AppCompatTextView tvTopicCount, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.hint = hint;
    this.hintButton = hintButton;
    this.icon = icon;
    this.sure = sure;
    this.svGray = svGray;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvPercent = tvPercent;
    this.tvTopicCount = tvTopicCount;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputTopicSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent supplies layout params for the root and it is not
    // attached anywhere; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputTopicSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is asked for. The parent only
    // supplies layout params here, and the view is added by hand below. With attachToRoot true,
    // inflate would return the parent instead of the layout's own root, and bind would then look
    // in the wrong view.
    View root = inflater.inflate(R.layout.activity_input_topic_success, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here ends in a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputTopicSuccessBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // After a break, id still holds the id of the view that was not found, and the code after the
    // block turns it into the error message. Example: if tv2 and tv5 are both absent, the break
    // happens at tv2, so only tv2 is named.
    missingId: {
      id = R.id.cancel;
      // The lookup's generic result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException rather than breaking out.
      ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hint;
      AppCompatImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hint_button;
      ShapeTextView hintButton = ViewBindings.findChildViewById(rootView, id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sure;
      ShapeTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.sv_gray;
      ShapeView svGray = ViewBindings.findChildViewById(rootView, id);
      if (svGray == null) {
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

      id = R.id.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      // tv5 and tv6 only need to be TextView, unlike the other tv fields.
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      AppCompatTextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_topic_count;
      AppCompatTextView tvTopicCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicCount == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root itself must be a NestedScrollView; any other root type fails here with
      // ClassCastException, even after every view was found.
      return new ActivityInputTopicSuccessBinding((NestedScrollView) rootView, cancel, content,
          hint, hintButton, icon, sure, svGray, tv1, tv2, tv3, tv4, tv5, tv6, tvPercent,
          tvTopicCount, viewLine);
    }
    // getResourceName gives the id's full resource name, which goes into the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
