/*
 * Binds the dialog6_hint layout: a bottom confirmation dialog with a fixed message and two
 * buttons. inflate builds the views from the layout resource and passes the root to bind. bind
 * looks up each child by id in a fixed order and throws with the resource name of the first
 * missing one.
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

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class Dialog6HintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeTextView cancel;

    @NonNull
    public final ShapeTextView sure;

    private Dialog6HintBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView cancel,
            @NonNull ShapeTextView sure) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.sure = sure;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Dialog6HintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Dialog6HintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog6_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Dialog6HintBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cancel;
            ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.sure;
            ShapeTextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            return new Dialog6HintBinding((ConstraintLayout) rootView, cancel, sure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
