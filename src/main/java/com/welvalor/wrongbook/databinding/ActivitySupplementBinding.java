/*
 * Binds the supplement layout: three picture views, a ShapeEditText, ShapeTextViews for the save
 * and supplement2 ids, two text views and a title. inflate creates R.layout.activity_supplement
 * and bind looks up eleven ids. Each result is cast to the declared type of its local before the
 * binding is built in one constructor call. The first absent id ends the lookup with a
 * NullPointerException naming it, and no partial binding is returned.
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

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.PictureView;
import com.welvalor.wrongbook.view.PictureView2;
import com.welvalor.wrongbook.view.TitleTextView;

public final class ActivitySupplementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * Typed PictureView2, unlike picture2 and picture3, which are PictureView; the digits in the
     * field names do not follow the class names.
     */
    @NonNull
    public final PictureView2 picture;

    @NonNull
    public final PictureView picture2;

    @NonNull
    public final PictureView picture3;

    @NonNull
    public final ShapeEditText setContent;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView stvSave;

    @NonNull
    public final ShapeTextView stvSupplement2;

    @NonNull
    public final AppCompatTextView tvLimit;

    @NonNull
    public final AppCompatTextView tvSupplement;

    @NonNull
    public final TitleTextView tvTitle;

    /**
     * Receives the eleven views in the order bind found them; private, so every instance has all
     * fields set.
     */
    private ActivitySupplementBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull PictureView2 picture,
            @NonNull PictureView picture2, @NonNull PictureView picture3,
            @NonNull ShapeEditText setContent, @NonNull StatusBarHeightView statusBar,
            @NonNull ShapeTextView stvSave, @NonNull ShapeTextView stvSupplement2,
            @NonNull AppCompatTextView tvLimit, @NonNull AppCompatTextView tvSupplement,
            @NonNull TitleTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.picture = picture;
        this.picture2 = picture2;
        this.picture3 = picture3;
        this.setContent = setContent;
        this.statusBar = statusBar;
        this.stvSave = stvSave;
        this.stvSupplement2 = stvSupplement2;
        this.tvLimit = tvLimit;
        this.tvSupplement = tvSupplement;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySupplementBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent: the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySupplementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps root as the supplement layout's own top view for bind. A given
        // parent only shapes the root's layout params; attaching follows by hand and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_supplement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySupplementBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.picture;
            // If the view with id picture is not a PictureView2, the assignment throws
            // ClassCastException instead of reaching the missing-view message, since the generic
            // result is cast to the local's type.
            PictureView2 picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.picture2;
            PictureView picture2 = ViewBindings.findChildViewById(rootView, id);
            if (picture2 == null) {
                break missingId;
            }

            id = R.id.picture3;
            PictureView picture3 = ViewBindings.findChildViewById(rootView, id);
            if (picture3 == null) {
                break missingId;
            }

            id = R.id.set_content;
            // set_content is checked after the three pictures, so if picture3 is also missing the
            // message names picture3 instead.
            ShapeEditText setContent = ViewBindings.findChildViewById(rootView, id);
            if (setContent == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_save;
            ShapeTextView stvSave = ViewBindings.findChildViewById(rootView, id);
            if (stvSave == null) {
                break missingId;
            }

            id = R.id.stv_supplement2;
            ShapeTextView stvSupplement2 = ViewBindings.findChildViewById(rootView, id);
            if (stvSupplement2 == null) {
                break missingId;
            }

            id = R.id.tv_limit;
            AppCompatTextView tvLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvLimit == null) {
                break missingId;
            }

            id = R.id.tv_supplement;
            AppCompatTextView tvSupplement = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplement == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters; picture2 and picture3
            // share the PictureView type, so swapping them would still compile.
            return new ActivitySupplementBinding((ConstraintLayout) rootView, ivBack, picture,
                    picture2, picture3, setContent, statusBar, stvSave, stvSupplement2, tvLimit,
                    tvSupplement, tvTitle);
        }
        // Reports only the first gap: a layout missing both tv_limit and tv_title gives a message
        // ending in id/tv_limit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
