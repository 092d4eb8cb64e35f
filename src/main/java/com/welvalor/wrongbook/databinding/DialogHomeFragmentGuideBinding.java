/*
 * Binds the dialog_home_fragment_guide layout: the full-screen guide image with its skip
 * countdown. inflate builds the views from the layout resource and passes the root to bind. bind
 * looks up each child by id in a fixed order and throws with the resource name of the first
 * missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

/**
 * Direct references to the guide image and the countdown button of one inflated
 * dialog_home_fragment_guide tree. The constructor is private, so only bind creates an instance,
 * after both views are found.
 */
public final class DialogHomeFragmentGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iv;

    /**
     * A ShapeTextView from the com.hjq.shape library. bind throws a ClassCastException if the view
     * under stv_count_down is not one.
     */
    @NonNull
    public final ShapeTextView stvCountDown;

    private DialogHomeFragmentGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iv,
            @NonNull ShapeTextView stvCountDown) {
        this.rootView = rootView;
        this.iv = iv;
        this.stvCountDown = stvCountDown;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHomeFragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no layout params from a parent here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHomeFragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root for bind. The parent, when
        // given, only decides the root's layout params. A true attachToParent with a null parent
        // fails in addView.
        View root = inflater.inflate(R.layout.dialog_home_fragment_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHomeFragmentGuideBinding bind(@NonNull View rootView) {
        int id;
        // With iv absent, id still holds R.id.iv when the block is left, so stv_count_down is
        // never looked up and the message names id/iv.
        missingId: {
            id = R.id.iv;
            AppCompatImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.stv_count_down;
            ShapeTextView stvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (stvCountDown == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, and this line is reached
            // only when both lookups succeeded.
            return new DialogHomeFragmentGuideBinding((ConstraintLayout) rootView, iv, stvCountDown);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
