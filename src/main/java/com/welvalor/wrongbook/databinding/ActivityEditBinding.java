/*
 * Binds the edit screen layout to typed fields: image views, text views, a ShapeTextView, a
 * FrameLayout named content, a status bar view and a plain View. inflate creates the tree from
 * R.layout.activity_edit and passes it to bind. bind finds thirteen children by id and stops with
 * a NullPointerException naming the first id it cannot find; otherwise it hands them, with the
 * root, to the private constructor.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

/**
 * A returned instance always holds all thirteen views non-null, since bind throws before
 * construction if any is missing.
 */
public final class ActivityEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView circleBig;

    @NonNull
    public final AppCompatImageView circleMiddle;

    @NonNull
    public final AppCompatImageView circleSmall;

    /**
     * Typed as FrameLayout, so the view under the content id must be a FrameLayout or a subclass
     * for bind to succeed.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView rectangular;

    @NonNull
    public final AppCompatImageView redo;

    @NonNull
    public final AppCompatTextView rubber;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView sure;

    @NonNull
    public final AppCompatTextView tvTips;

    @NonNull
    public final AppCompatImageView undo;

    /**
     * Typed only as View, so any view type under that id satisfies bind.
     */
    @NonNull
    public final View viewBottom;

    /**
     * Stores the views bind has already checked; it can be reached only from bind.
     */
    private ActivityEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView circleBig, @NonNull AppCompatImageView circleMiddle,
            @NonNull AppCompatImageView circleSmall, @NonNull FrameLayout content,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView rectangular,
            @NonNull AppCompatImageView redo, @NonNull AppCompatTextView rubber,
            @NonNull StatusBarHeightView statusBar, @NonNull ShapeTextView sure,
            @NonNull AppCompatTextView tvTips, @NonNull AppCompatImageView undo,
            @NonNull View viewBottom) {
        this.rootView = rootView;
        this.circleBig = circleBig;
        this.circleMiddle = circleMiddle;
        this.circleSmall = circleSmall;
        this.content = content;
        this.ivBack = ivBack;
        this.rectangular = rectangular;
        this.redo = redo;
        this.rubber = rubber;
        this.statusBar = statusBar;
        this.sure = sure;
        this.tvTips = tvTips;
        this.undo = undo;
        this.viewBottom = viewBottom;
    }

    /**
     * Returns the view bind received, cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is not attached and gets no container-based
     * layout params.
     */
    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and, when asked, attaches with addView; a true attachToParent with a
        // null parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in field order; the first null breaks out with id still holding that view's
        // id, skipping every later lookup.
        missingId: {
            id = R.id.circle_big;
            AppCompatImageView circleBig = ViewBindings.findChildViewById(rootView, id);
            if (circleBig == null) {
                break missingId;
            }

            id = R.id.circle_middle;
            AppCompatImageView circleMiddle = ViewBindings.findChildViewById(rootView, id);
            if (circleMiddle == null) {
                break missingId;
            }

            id = R.id.circle_small;
            AppCompatImageView circleSmall = ViewBindings.findChildViewById(rootView, id);
            if (circleSmall == null) {
                break missingId;
            }

            id = R.id.content;
            // ViewBindings.findChildViewById returns the found view cast to the target type, so a
            // view of another type under this id throws ClassCastException.
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rectangular;
            AppCompatImageView rectangular = ViewBindings.findChildViewById(rootView, id);
            if (rectangular == null) {
                break missingId;
            }

            id = R.id.redo;
            AppCompatImageView redo = ViewBindings.findChildViewById(rootView, id);
            if (redo == null) {
                break missingId;
            }

            id = R.id.rubber;
            AppCompatTextView rubber = ViewBindings.findChildViewById(rootView, id);
            if (rubber == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.sure;
            ShapeTextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.undo;
            AppCompatImageView undo = ViewBindings.findChildViewById(rootView, id);
            if (undo == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after all children are found, so a wrong
            // root type shows up here as ClassCastException.
            return new ActivityEditBinding((ConstraintLayout) rootView, circleBig, circleMiddle,
                    circleSmall, content, ivBack, rectangular, redo, rubber, statusBar, sure,
                    tvTips, undo, viewBottom);
        }
        // Builds the error text from the resource name of the id left by the last lookup; if only
        // the bottom view is missing, the message names view_bottom.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
