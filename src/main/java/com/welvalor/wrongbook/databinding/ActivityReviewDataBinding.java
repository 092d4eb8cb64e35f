/*
 * Binds the review-data layout to typed fields. inflate builds the tree from
 * R.layout.activity_review_data, optionally adds it to a parent, and passes the root to bind. bind
 * looks up fifteen child views by id and hands them to the private constructor in one call. bind
 * is the only way to reach that constructor, so every instance refers to views that were found,
 * and its fields never change. The included empty-state layout is exposed as its own nested
 * binding, not as a plain View.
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
import com.haibin.calendarview.CalendarView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ActivityReviewDataBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it as a ConstraintLayout so
     * callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CalendarView calendarView;

    /**
     * Holds a nested binding for the included layout instead of the include's root view; the views
     * inside that layout are reached through its own fields.
     */
    @NonNull
    public final LayoutForEmpty2Binding includeEmpty;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivLeftArrow;

    @NonNull
    public final AppCompatImageView ivRightArrow;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final RecyclerView recyclerViewBreakthroughPractice;

    @NonNull
    public final RecyclerView recyclerViewEverydayLearn;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final ShapeTextView stvReset;

    @NonNull
    public final AppCompatTextView tv1;

    @NonNull
    public final AppCompatTextView tv2;

    @NonNull
    public final AppCompatTextView tvUnfold;

    @NonNull
    public final AppCompatTextView tvYearMonth;

    private ActivityReviewDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull CalendarView calendarView, @NonNull LayoutForEmpty2Binding includeEmpty,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivLeftArrow,
            @NonNull AppCompatImageView ivRightArrow, @NonNull View line1, @NonNull View line2,
            @NonNull RecyclerView recyclerViewBreakthroughPractice,
            @NonNull RecyclerView recyclerViewEverydayLearn, @NonNull StatusBarHeightView statusBar,
            @NonNull ShapeTextView stvReset, @NonNull AppCompatTextView tv1,
            @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tvUnfold,
            @NonNull AppCompatTextView tvYearMonth) {
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.includeEmpty = includeEmpty;
        this.ivBack = ivBack;
        this.ivLeftArrow = ivLeftArrow;
        this.ivRightArrow = ivRightArrow;
        this.line1 = line1;
        this.line2 = line2;
        this.recyclerViewBreakthroughPractice = recyclerViewBreakthroughPractice;
        this.recyclerViewEverydayLearn = recyclerViewEverydayLearn;
        this.statusBar = statusBar;
        this.stvReset = stvReset;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tvUnfold = tvUnfold;
        this.tvYearMonth = tvYearMonth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReviewDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): with no parent, the root gets no layout params
        // from one and is added nowhere, so placing it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReviewDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when there is a parent. The parent only supplies
        // layout params, and attaching is done by hand below, because inflating with true would
        // return the parent and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_review_data, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReviewDataBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Checks run in field order and the first failure wins: with both calendar_view and
            // tv_year_month absent, id still holds calendar_view when the block is left, so only
            // that one is reported.
            id = R.id.calendar_view;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.include_empty;
            View includeEmpty = ViewBindings.findChildViewById(rootView, id);
            if (includeEmpty == null) {
                break missingId;
            }
            // The nested binding is created as soon as the include is found, before the arrow,
            // line, list and text views are checked.
            LayoutForEmpty2Binding binding_includeEmpty = LayoutForEmpty2Binding.bind(includeEmpty);

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_left_arrow;
            AppCompatImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftArrow == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.recycler_view_breakthrough_practice;
            RecyclerView recyclerViewBreakthroughPractice = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBreakthroughPractice == null) {
                break missingId;
            }

            id = R.id.recycler_view_everyday_learn;
            RecyclerView recyclerViewEverydayLearn = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewEverydayLearn == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_reset;
            ShapeTextView stvReset = ViewBindings.findChildViewById(rootView, id);
            if (stvReset == null) {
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

            id = R.id.tv_unfold;
            AppCompatTextView tvUnfold = ViewBindings.findChildViewById(rootView, id);
            if (tvUnfold == null) {
                break missingId;
            }

            id = R.id.tv_year_month;
            AppCompatTextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvYearMonth == null) {
                break missingId;
            }

            return new ActivityReviewDataBinding((ConstraintLayout) rootView, calendarView,
                    binding_includeEmpty, ivBack, ivLeftArrow, ivRightArrow, line1, line2,
                    recyclerViewBreakthroughPractice, recyclerViewEverydayLearn, statusBar,
                    stvReset, tv1, tv2, tvUnfold, tvYearMonth);
        }
        // Reached only through a break, with id holding the id just looked up; getResourceName
        // gives it in package:type/entry form, so a missing tv_unfold yields a message ending in
        // id/tv_unfold.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so neither bind nor the inflate methods declare it; it surfaces at inflation
        // time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
