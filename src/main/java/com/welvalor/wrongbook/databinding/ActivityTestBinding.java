/*
 * Wraps the activity_test layout, a ConstraintLayout root holding six AppCompatButton children
 * btn0 to btn5, in one object whose final fields give direct access to those buttons. Both inflate
 * overloads turn the layout resource into views and pass the root to bind. bind looks up each
 * button by id and calls the private constructor only after all six are found, so a returned
 * binding always holds six non-null buttons.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvalor.wrongbook.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTestBinding implements ViewBinding {
    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final AppCompatButton btn0;
    @NotNull
    public final AppCompatButton btn1;
    @NotNull
    public final AppCompatButton btn2;
    @NotNull
    public final AppCompatButton btn3;
    @NotNull
    public final AppCompatButton btn4;
    @NotNull
    public final AppCompatButton btn5;

    /**
     * Private, so bind is the only way to build an instance. Every argument is then a view that
     * was actually found. The arguments are positional and all six buttons share one type, so
     * swapping two of them here or in bind's call would still compile and would quietly mislabel
     * the buttons.
     */
    private ActivityTestBinding(
        @NotNull ConstraintLayout rootView,
        @NotNull AppCompatButton btn0,
        @NotNull AppCompatButton btn1,
        @NotNull AppCompatButton btn2,
        @NotNull AppCompatButton btn3,
        @NotNull AppCompatButton btn4,
        @NotNull AppCompatButton btn5
    ) {
        this.rootView = rootView;
        this.btn0 = btn0;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static ActivityTestBinding inflate(@NotNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NotNull
    public static ActivityTestBinding inflate(
        @NotNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @SuppressWarnings("null")
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static ActivityTestBinding bind(@NotNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btn0;
            // findChildViewById searches the views below rootView, not rootView itself. Its result
            // is cast to the assigned type, so a view with this id but of another class throws
            // ClassCastException instead of leaving the block.
            AppCompatButton btn0 = ViewBindings.findChildViewById(rootView, id);
            if (btn0 == null) {
                break missingId;
            }

            id = R.id.btn1;
            AppCompatButton btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.btn2;
            AppCompatButton btn2 = ViewBindings.findChildViewById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }

            id = R.id.btn3;
            AppCompatButton btn3 = ViewBindings.findChildViewById(rootView, id);
            if (btn3 == null) {
                break missingId;
            }

            id = R.id.btn4;
            AppCompatButton btn4 = ViewBindings.findChildViewById(rootView, id);
            if (btn4 == null) {
                break missingId;
            }

            id = R.id.btn5;
            AppCompatButton btn5 = ViewBindings.findChildViewById(rootView, id);
            if (btn5 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityTestBinding((ConstraintLayout) rootView, btn0, btn1, btn2, btn3, btn4,
                    btn5);
        }
        // Example: if btn3 and btn5 are both absent, the lookups stop at btn3. The message then
        // names only btn3, as a resource name of the form package:id/btn3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
