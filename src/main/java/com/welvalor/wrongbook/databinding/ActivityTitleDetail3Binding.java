/*
 * Wraps the activity_title_detail3 layout in one object holding its ConstraintLayout root and
 * seven required children. These are a ViewPager2, two image views, a TextView, a ShapeTextView, a
 * status bar view and one plain View. inflate builds the views from the layout resource and hands
 * the root to bind. bind finds each child by id in declaration order and constructs the binding
 * only when none is missing. Otherwise it throws with the resource name of the first absent id, so
 * a binding that exists never has an unresolved child.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTitleDetail3Binding implements ViewBinding {
    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final ViewPager2 content;
    @NotNull
    public final AppCompatImageView ivBack;
    @NotNull
    public final TextView more;
    /**
     * Typed as the imported ShapeTextView, so the view with id save in the layout must be that
     * class or a subclass, or bind's assignment throws ClassCastException.
     */
    @NotNull
    public final ShapeTextView save;
    @NotNull
    public final AppCompatImageView screen;
    @NotNull
    public final StatusBarHeightView statusBar;
    /**
     * Declared only as View, so any widget class carrying the id view_bottom satisfies the lookup.
     */
    @NotNull
    public final View viewBottom;

    /**
     * Arguments are positional and must follow the order used by bind's call. ivBack and screen
     * share a type, so exchanging them would compile and silently swap the two image views.
     */
    private ActivityTitleDetail3Binding(
        @NotNull ConstraintLayout rootView,
        @NotNull ViewPager2 content,
        @NotNull AppCompatImageView ivBack,
        @NotNull TextView more,
        @NotNull ShapeTextView save,
        @NotNull AppCompatImageView screen,
        @NotNull StatusBarHeightView statusBar,
        @NotNull View viewBottom
    ) {
        this.rootView = rootView;
        this.content = content;
        this.ivBack = ivBack;
        this.more = more;
        this.save = save;
        this.screen = screen;
        this.statusBar = statusBar;
        this.viewBottom = viewBottom;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static ActivityTitleDetail3Binding inflate(@NotNull LayoutInflater inflater) {
        // Calls the three-argument form with no parent and no attaching, so the root is built
        // without parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NotNull
    public static ActivityTitleDetail3Binding inflate(
        @NotNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @SuppressWarnings("null")
        View root = inflater.inflate(R.layout.activity_title_detail3, parent, false);
        if (attachToParent) {
            // Attaching happens only here, after inflation, and only when the caller asked for it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static ActivityTitleDetail3Binding bind(@NotNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.content;
            // Each lookup assigns to a concrete type, so a child with the right id but the wrong
            // class fails with ClassCastException rather than breaking out.
            ViewPager2 content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.more;
            TextView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.save;
            ShapeTextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.screen;
            AppCompatImageView screen = ViewBindings.findChildViewById(rootView, id);
            if (screen == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast needs the layout root to be
            // a ConstraintLayout.
            return new ActivityTitleDetail3Binding((ConstraintLayout) rootView, content, ivBack, more,
                    save, screen, statusBar, viewBottom);
        }
        // Uses the id of the first failed lookup. Example: with both more and screen absent, the
        // lookups stop at more, so only more is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
