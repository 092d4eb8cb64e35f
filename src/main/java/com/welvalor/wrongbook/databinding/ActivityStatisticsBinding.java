/*
 * Binds the statistics layout: a back image, a status-bar spacer, two ShapeTextViews for the month
 * and year ids, and a ScrollableViewPager. inflate builds R.layout.activity_statistics and bind
 * resolves the five views in field order. It returns a binding whose final fields all point into
 * the same tree as getRoot, or throws a NullPointerException naming the first absent id.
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

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.actor.myandroidframework.widget.viewpager.ScrollableViewPager;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ActivityStatisticsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView stvMonth;

    @NonNull
    public final ShapeTextView stvYear;

    @NonNull
    public final ScrollableViewPager viewPager;

    /**
     * Stores the five views plus the root; private, so bind is the only caller and no field is
     * left null.
     */
    private ActivityStatisticsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull StatusBarHeightView statusBar,
            @NonNull ShapeTextView stvMonth, @NonNull ShapeTextView stvYear,
            @NonNull ScrollableViewPager viewPager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.statusBar = statusBar;
        this.stvMonth = stvMonth;
        this.stvYear = stvYear;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false: the root stays detached and gets no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so root is the statistics layout's top view and not the
        // parent, which is the tree bind must search under.
        View root = inflater.inflate(R.layout.activity_statistics, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStatisticsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            // stv_month precedes stv_year, so a layout missing both reports stv_month; a missing
            // view_pager is reported only once the four earlier views are found.
            id = R.id.stv_month;
            ShapeTextView stvMonth = ViewBindings.findChildViewById(rootView, id);
            if (stvMonth == null) {
                break missingId;
            }

            id = R.id.stv_year;
            ShapeTextView stvYear = ViewBindings.findChildViewById(rootView, id);
            if (stvYear == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ScrollableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all five
            // lookups.
            return new ActivityStatisticsBinding((ConstraintLayout) rootView, ivBack, statusBar,
                    stvMonth, stvYear, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
