/*
 * Binds the dialog_exchange_vip_code_success layout: the dialog that says a VIP code exchange
 * succeeded, with a message and a closing button. inflate builds the views from the layout
 * resource and passes the root to bind. bind looks up each child by id in a fixed order and throws
 * with the resource name of the first missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class DialogExchangeVipCodeSuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeTextView stvBtn;

    @NonNull
    public final AppCompatTextView tvDetail;

    private DialogExchangeVipCodeSuccessBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView stvBtn,
            @NonNull AppCompatTextView tvDetail) {
        this.rootView = rootView;
        this.stvBtn = stvBtn;
        this.tvDetail = tvDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExchangeVipCodeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExchangeVipCodeSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_exchange_vip_code_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExchangeVipCodeSuccessBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.stv_btn;
            ShapeTextView stvBtn = ViewBindings.findChildViewById(rootView, id);
            if (stvBtn == null) {
                break missingId;
            }

            id = R.id.tv_detail;
            AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            return new DialogExchangeVipCodeSuccessBinding((ConstraintLayout) rootView, stvBtn, tvDetail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
