/*
 * Binds the dialog_grade_adult layout, whose root is a ShapeConstraintLayout, to an
 * ItemCustomView, an image view, a RecyclerView and a text view. inflate builds the tree and calls
 * bind. bind looks the four children up by id in turn and constructs the immutable binding only if
 * none is missing.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.ItemCustomView;

/**
 * getRoot and the private root field use ShapeConstraintLayout, so callers get that type without a
 * cast.
 */
public final class DialogGradeAdultBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final ItemCustomView custom;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Only the reference is held; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogGradeAdultBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ItemCustomView custom,
            @NonNull AppCompatImageView ivClose, @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.custom = custom;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGradeAdultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGradeAdultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent, if any, only supplies layout params. Attaching
        // happens on the next lines and throws NullPointerException if attachToParent is true with
        // a null parent.
        View root = inflater.inflate(R.layout.dialog_grade_adult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGradeAdultBinding bind(@NonNull View rootView) {
        int id;
        // A null result at any step breaks to the throw with id set to that step. The message
        // therefore names custom, iv_close, recycler_view or tv_title, whichever fails first.
        missingId: {
            id = R.id.custom;
            ItemCustomView custom = ViewBindings.findChildViewById(rootView, id);
            if (custom == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogGradeAdultBinding((ShapeConstraintLayout) rootView, custom, ivClose, recyclerView,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
