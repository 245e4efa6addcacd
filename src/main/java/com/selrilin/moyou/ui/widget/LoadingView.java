package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * ImageView that scales up on show and scales down on hide. Animation start and end are forwarded to
 * one replaceable listener.
 */
public class LoadingView extends ImageView {

    private Animation.AnimationListener animationListener;
    private DecelerateInterpolator interpolator;
    private Animation showAnimation;
    private Animation hideAnimation;
    AnimationDrawable animationDrawable;

    boolean loading = false;
    private final Animation spinAnimation = new LoadingViewIdleAnimation(this);

    private Animation.AnimationListener loadingListener = new LoadingViewAnimationListener(this);

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getDrawable() != null) {
            // The drawable must be an AnimationDrawable, or this cast throws ClassCastException.
            animationDrawable = (AnimationDrawable) getDrawable();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The resource must also be an AnimationDrawable, or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) getDrawable();
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void show() {
        // show always marks the view as loading and scales up, even if it is already showing.
        loading = true;
        scaleUp(loadingListener);
    }

    public boolean isLoading() {
        return loading;
    }

    public void hide() {
        setLoading(false, false);
    }

    private void setLoading(boolean isLoading, boolean animate) {
        // Does nothing when the state is already the one asked for, so hide on a view that isn't
        // loading starts no scale-down.
        if (loading != isLoading) {
            loading = isLoading;
            if (loading) {
                startSpin(loadingListener);
            } else {
                scaleDown(loadingListener);
            }
        }
    }

    private void startSpin(final Animation.AnimationListener listener) {
        if (listener != null) {
            setAnimationListener(listener);
        }
        // A 200ms spin that slows towards the end. It is reset so the shared spinAnimation
        // instance restarts from the beginning.
        interpolator = new DecelerateInterpolator(2.0f);
        spinAnimation.reset();
        spinAnimation.setDuration(200);
        spinAnimation.setInterpolator(interpolator);
        clearAnimation();
        startAnimation(spinAnimation);
    }

    private void scaleDown(final Animation.AnimationListener listener) {
        hideAnimation = new LoadingViewScaleDownAnimation(this);
        hideAnimation.setDuration(150);
        // Replaces any listener set from outside with loadingListener for the scale-down.
        setAnimationListener(listener);
        clearAnimation();
        startAnimation(hideAnimation);
    }

    private void scaleUp(final Animation.AnimationListener listener) {
        // Made visible before the scale-up starts, so the animation is shown.
        setVisibility(View.VISIBLE);
        showAnimation = new LoadingViewScaleUpAnimation(this);
        showAnimation.setDuration(150);
        if (listener != null) {
            setAnimationListener(listener);
        }
        clearAnimation();
        startAnimation(showAnimation);
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            // Passes the animation that is running now, so the listener can tell show, spin and
            // hide apart.
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

}
