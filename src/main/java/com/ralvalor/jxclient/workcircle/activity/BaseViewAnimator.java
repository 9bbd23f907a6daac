package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * A view animation for AnimationYoYo: a subclass fills the animator set for its target in
 * prepare(); the setters apply to the whole set, and animate() starts it.
 */
public abstract class BaseViewAnimator {

    private AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 1000;

    protected abstract void prepare(View target);

    protected AnimatorSet getAnimatorAgent() {
        return animatorSet;
    }

    public BaseViewAnimator setTarget(View target) {
        prepare(target);
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        animatorSet.setStartDelay(delay);
        return this;
    }

    /** A null interpolator keeps the animators' own. */
    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public void animate() {
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
