/*
 * Binds the splash layout, which needs just a StatusBarHeightView and a ShapeTextView under the
 * stv_count_down id. inflate builds R.layout.activity_splash, and bind returns a binding only when
 * both views are present; otherwise it throws a NullPointerException that names the absent id.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView stvCountDown;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull StatusBarHeightView statusBar, @NonNull ShapeTextView stvCountDown) {
        this.rootView = rootView;
        this.statusBar = statusBar;
        this.stvCountDown = stvCountDown;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the splash layout's own root rather than the
        // parent; attaching, if asked for, is done next and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // status_bar is tried first, so if both views are absent the message names status_bar
            // and stv_count_down is never looked up.
            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_count_down;
            ShapeTextView stvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (stvCountDown == null) {
                break missingId;
            }

            // The cast needs the splash root itself to be a ConstraintLayout.
            return new ActivitySplashBinding((ConstraintLayout) rootView, statusBar, stvCountDown);
        }
        // A missing stv_count_down gives the prefix followed by a resource name ending in
        // id/stv_count_down.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
