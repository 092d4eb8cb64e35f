/*
 * Connects the review-report layout to typed fields for its thirteen child views, among them a
 * PieChartView, a RecyclerView and a TitleTextView. inflate creates the tree from
 * R.layout.activity_review_report and defers to bind. bind finds each view by id in a fixed order
 * and passes all of them to the private constructor at once. The result is either a complete
 * binding or a NullPointerException naming the first id not found, so no instance carries a partly
 * bound screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.PieChartView;
import com.welvalor.wrongbook.view.TitleTextView;

public final class ActivityReviewReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final PieChartView pieChartView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView stvAgain;

    @NonNull
    public final ShapeTextView stvBack;

    @NonNull
    public final ShapeTextView stvCongratulation;

    @NonNull
    public final ShapeView sv1;

    @NonNull
    public final AppCompatTextView tv1;

    @NonNull
    public final AppCompatTextView tv2;

    @NonNull
    public final AppCompatTextView tv3;

    @NonNull
    public final AppCompatTextView tvReviewType;

    @NonNull
    public final TitleTextView tvTitle;

    /**
     * Takes every view already resolved by bind; nothing else can call it, so a constructed
     * binding never has a null field.
     */
    private ActivityReviewReportBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull PieChartView pieChartView,
            @NonNull RecyclerView recyclerView, @NonNull StatusBarHeightView statusBar,
            @NonNull ShapeTextView stvAgain, @NonNull ShapeTextView stvBack,
            @NonNull ShapeTextView stvCongratulation, @NonNull ShapeView sv1,
            @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2,
            @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tvReviewType,
            @NonNull TitleTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.pieChartView = pieChartView;
        this.recyclerView = recyclerView;
        this.statusBar = statusBar;
        this.stvAgain = stvAgain;
        this.stvBack = stvBack;
        this.stvCongratulation = stvCongratulation;
        this.sv1 = sv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tvReviewType = tvReviewType;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReviewReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching; the root comes back detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReviewReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root pointing at the report layout's own top
        // view, which bind requires; a given parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_review_report, parent, false);
        // Attaching happens only here and calls addView on parent without a null check, so
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReviewReportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // iv_back is checked first and tv_title last; a layout lacking both reports iv_back,
            // since the block is left on the first null.
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.pie_chart_view;
            // A view with id pie_chart_view that is not a PieChartView fails here with
            // ClassCastException, not the missing-view message, because the generic result is cast
            // to the local's type on assignment.
            PieChartView pieChartView = ViewBindings.findChildViewById(rootView, id);
            if (pieChartView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_again;
            ShapeTextView stvAgain = ViewBindings.findChildViewById(rootView, id);
            if (stvAgain == null) {
                break missingId;
            }

            id = R.id.stv_back;
            ShapeTextView stvBack = ViewBindings.findChildViewById(rootView, id);
            if (stvBack == null) {
                break missingId;
            }

            id = R.id.stv_congratulation;
            ShapeTextView stvCongratulation = ViewBindings.findChildViewById(rootView, id);
            if (stvCongratulation == null) {
                break missingId;
            }

            id = R.id.sv1;
            ShapeView sv1 = ViewBindings.findChildViewById(rootView, id);
            if (sv1 == null) {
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

            id = R.id.tv_review_type;
            AppCompatTextView tvReviewType = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewType == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all lookups succeed, so this cast is the last thing in bind that
            // can fail.
            return new ActivityReviewReportBinding((ConstraintLayout) rootView, ivBack,
                    pieChartView, recyclerView, statusBar, stvAgain, stvBack, stvCongratulation,
                    sv1, tv1, tv2, tv3, tvReviewType, tvTitle);
        }
        // id still holds the last id tried; for a missing tv_review_type the message is the fixed
        // prefix followed by a name ending in id/tv_review_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
