/*
 * A LinearLayout that swaps its own content for one of three status panels (loading, empty or
 * error) and back again. Each show call first restores, then records, then hides the existing
 * children. changeStatueView then builds a RelativeLayout holding the three inflated panels on
 * first use, appends it as the last child, and shows only the requested panel. hide() hides the
 * panels and puts every recorded child back to the visibility it had when recorded. Images,
 * messages and the error-button listener live in fields, so values passed to one call carry over
 * into later calls that take no arguments.
 */
package com.melvovel.shop.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovel.shop.R;

import java.util.ArrayList;
import java.util.List;

public class StatueLayout extends LinearLayout {

    /**
     * Values of mStatueType; the switch in changeStatueView uses them to pick which panel to show
     * and which text and image to fill in.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ERROR = 3;

    /**
     * Set by each show call just before changeStatueView reads it; it starts as loading.
     */
    private int mStatueType = TYPE_LOADING;
    /**
     * Layouting
     */
    private ViewGroup mLoadingView;
    /**
     * Like mLoadingView, this stays null until the first show call inflates it in
     * setDefaultValues; the null checks in changeStatueView and hideStatueView cover a hide() made
     * before any show.
     */
    private ViewGroup mEmptyView;
    private ViewGroup mErrorView;
    /**
     * Holds the three panels. It is added as the last child of this layout on the first show call,
     * then only switched between VISIBLE and GONE and never removed.
     */
    private RelativeLayout mStatueRelativeLayout;

    /**
     * Keep references to other views
     */
    private List<View> childViews;
    /**
     * Parallel to childViews: entry i holds the visibility that entry i of childViews had when it
     * was recorded, and showChildView writes it back.
     */
    private List<Integer> childVisibility;

    /**
     * Becomes true once the panels are inflated and attached, so later show calls reuse the same
     * views instead of adding another container.
     */
    private boolean mViewsAdded;

    /**
     * Layout inflater
     */
    private LayoutInflater mInflater;

    /**
     * Custom drawables
     */
    private int mErrorDrawable = R.mipmap.icon_error;
    /**
     * These resource ids and the messages below are overwritten by the show overloads that take
     * them and are never reset. A later call without arguments therefore shows the last values
     * passed, not these.
     */
    private int mEmptyDrawable = R.mipmap.icon_empty;
    private int mLoadingDrawable = R.mipmap.icon_loading;

    /**
     * Custom messages
     */
    private String mErrorMessage = "页面加载出错，请检查网络设置。";
    private String mEmptyMessage = "啥也没有";
    private String mLoadingMessage = "请等一等啦";

    /**
     * Text views
     */
    private TextView mErrorMessageView;
    private TextView mEmptyMessageView;
    private TextView mLoadingMessageView;
    /**
     * Made visible only when an error click listener has been supplied, and hidden otherwise.
     */
    private TextView mErrorViewButton;

    /**
     * Click listeners
     */
    private OnClickListener mErrorButtonClickListener;

    /**
     * Basic constructor
     */
    public StatueLayout(Context context) {
        super(context);
        // Every constructor runs init, so the lists and the inflater exist before any show call
        // uses them.
        init();
    }

    public StatueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatueLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        childViews = new ArrayList<>();
        childVisibility = new ArrayList<>();
        // Get layout inflater
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Show loading view with custom image drawable and message
     *
     * @param loadingImage   Drawable resource id
     */
    public void showLoading(int loadingImage, String loadingMessage) {
        mLoadingDrawable = loadingImage;
        mLoadingMessage = loadingMessage;
        showLoading();
    }

    /**
     * Show loading view with default image drawable and default message
     */
    public void showLoading() {
        mStatueType = TYPE_LOADING;
        // Restoring first matters when a panel is already showing, because the children are GONE
        // at that point. If they were recorded as GONE, hide() would bring them back as GONE.
        // Example: a VISIBLE list hidden by showLoading is put back to VISIBLE here before
        // showError records it again.
        showChildView();
        // Records every non-panel child and its current visibility. The list is appended to on
        // every show call until hide() clears it, so repeated calls add duplicate entries.
        getChildViews();
        hideChildView();
        // Runs after the children are hidden. On the first call it also attaches the panel
        // container, which is why getChildViews cannot see the container on that call.
        changeStatueView();
    }

    /**
     * Show error view with custom image drawable and message
     *
     * @param errorImage   Drawable resource id
     */
    public void showError(int errorImage, String errorMessage, OnClickListener onClickListener) {
        // Nothing clears this field, so the listener stays set for later showError calls,
        // including those without a listener argument.
        mErrorButtonClickListener = onClickListener;
        showError(errorImage, errorMessage);
    }

    public void showError(int errorImage, String errorMessage) {
        mErrorDrawable = errorImage;
        mErrorMessage = errorMessage;
        showError();
    }

    public void showError(OnClickListener onClickListener) {
        mErrorButtonClickListener = onClickListener;
        showError();
    }

    /**
     * Show error view with default image drawable and default message
     */
    public void showError() {
        mStatueType = TYPE_ERROR;
        showChildView();
        getChildViews();
        hideChildView();
        changeStatueView();
    }

    /**
     * Show empty view with custom image drawable and message
     *
     * @param emptyImage   Drawable resource id
     */
    public void showEmpty(int emptyImage, String emptyMessage) {
        mEmptyDrawable = emptyImage;
        mEmptyMessage = emptyMessage;
        showEmpty();
    }

    public void showEmpty(String emptyMessage) {
        mEmptyMessage = emptyMessage;
        showEmpty();
    }

    /**
     * Show empty view with default image drawable and default message
     */
    public void showEmpty() {
        mStatueType = TYPE_EMPTY;
        showChildView();
        getChildViews();
        hideChildView();
        changeStatueView();
    }

    /**
     * Hide status views (error, loading and empty views)
     */
    public void hide() {
        // The container stays attached but GONE; the next show call turns it VISIBLE again in
        // changeStatueView.
        hideStatueView();
        showChildView();
        // Restored once: a child the app changes later keeps its own visibility.
        childViews.clear();
        childVisibility.clear();
    }

    /**
     * Changes status views visibility
     */
    private void changeStatueView() {
        // Must run first: on the first call it inflates the panels and assigns the message-view
        // fields that the switch below dereferences.
        setDefaultValues();
        if (mStatueRelativeLayout != null && mStatueRelativeLayout.getVisibility() == GONE) {
            mStatueRelativeLayout.setVisibility(VISIBLE);
        }
        // Found by searching this layout's hierarchy, so it resolves only after the container has
        // been added. The loading branch sets its image and starts the spin, and the other two
        // branches cancel any running animation.
        View animView = findViewById(R.id.imageViewLoading);
        switch (mStatueType) {
            case TYPE_LOADING:
                mLoadingMessageView.setText(mLoadingMessage);
                if (animView instanceof ImageView) {
                    ((ImageView) animView).setImageResource(mLoadingDrawable);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(VISIBLE);
                    if (animView != null) {
                        animView.startAnimation(getRotateAnimation());
                    }
                }
                break;
            case TYPE_EMPTY:
                mEmptyMessageView.setText(mEmptyMessage);
                setTopDrawables(mEmptyMessageView, mEmptyDrawable);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(VISIBLE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                    if (animView != null && animView.getAnimation() != null) {
                        animView.getAnimation().cancel();
                    }
                }
                break;
            case TYPE_ERROR:
                mErrorMessageView.setText(mErrorMessage);
                setTopDrawables(mErrorMessageView, mErrorDrawable);
                if (mErrorButtonClickListener != null) {
                    mErrorViewButton.setVisibility(VISIBLE);
                    mErrorViewButton.setOnClickListener(mErrorButtonClickListener);
                } else {
                    mErrorViewButton.setVisibility(GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(VISIBLE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                    if (animView != null && animView.getAnimation() != null) {
                        animView.getAnimation().cancel();
                    }
                }
                break;
        }
    }

    /**
     * Set default status views values (such as message text)
     */
    private void setDefaultValues() {
        if (!mViewsAdded) {
            // Set default loading view
            if (mLoadingView == null) {
                // Inflating with a null root leaves the panel without layout params of its own, so
                // the RelativeLayout gives it default ones when it is added.
                mLoadingView = (ViewGroup) mInflater.inflate(R.layout.view_loading, null);
                mLoadingMessageView = mLoadingView.findViewById(R.id.textViewMessage);
            }
            // Set default empty view
            if (mEmptyView == null) {
                mEmptyView = (ViewGroup) mInflater.inflate(R.layout.view_empty, null);
                mEmptyMessageView = mEmptyView.findViewById(R.id.textViewMessage);
            }
            // Set default error view
            if (mErrorView == null) {
                mErrorView = (ViewGroup) mInflater.inflate(R.layout.view_error, null);
                mErrorViewButton = mErrorView.findViewById(R.id.buttonError);
                mErrorMessageView = mErrorView.findViewById(R.id.textViewMessage);
            }
            // Set views layout
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mStatueRelativeLayout = new RelativeLayout(getContext());
            mStatueRelativeLayout.setGravity(Gravity.CENTER);
            mStatueRelativeLayout.setLayoutParams(params);
            // All three panels sit stacked in one container, and changeStatueView keeps only one
            // of them VISIBLE.
            mStatueRelativeLayout.addView(mEmptyView);
            mStatueRelativeLayout.addView(mLoadingView);
            mStatueRelativeLayout.addView(mErrorView);
            addView(mStatueRelativeLayout);
            // Mark it as set
            mViewsAdded = true;
        }
    }

    /**
     * Gets LinearLayout content views
     */
    private void getChildViews() {
        // Appends to the lists instead of replacing them. On calls after the first, the container
        // is among the children and isStatueView skips it.
        int count = getChildCount();
        for (int i = 0; i < count; i += 1) {
            View childView = getChildAt(i);
            if (!isStatueView(childView)) {
                childViews.add(childView);
                childVisibility.add(childView.getVisibility());
            }
        }
    }

    /**
     * Hides LinearLayout content views
     */
    private void hideChildView() {
        for (View childView : childViews) {
            if (!isStatueView(childView)) {
                childView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows LinearLayout content views
     */
    private void showChildView() {
        // Reads both lists at the same index, which relies on getChildViews appending to them in
        // pairs.
        for (int i = 0; i < childViews.size(); i += 1) {
            if (!isStatueView(childViews.get(i))) {
                childViews.get(i).setVisibility(childVisibility.get(i));
            }
        }
    }

    /**
     * Hide error, loading and empty views
     */
    private void hideStatueView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
        if (mStatueRelativeLayout != null) {
            mStatueRelativeLayout.setVisibility(GONE);
        }
    }

    /**
     * Checks if a view is one of the default ones
     */
    private boolean isStatueView(View view) {
        // Treats a null view as a status view, so a null child is neither recorded nor touched.
        // Before inflation the panel fields are null, and a real view never equals them.
        return view == null
                || mStatueRelativeLayout == view
                || view == mLoadingView
                || view == mEmptyView
                || view == mErrorView;
    }

    /**
     * Sets a TextView top drawable
     */
    private void setTopDrawables(TextView view, int drawable) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first from the
        // drawable's minimum width and height.
        Drawable topDrawable = getResources().getDrawable(drawable);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        view.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Gets rotate animation to use on loading drawable
     */
    private static Animation getRotateAnimation() {
        // Turns a full 360 degrees around the view's centre (0.5 of its own width and height)
        // every 1500 ms at constant speed. It repeats until the empty or error branch of
        // changeStatueView cancels it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }
}
