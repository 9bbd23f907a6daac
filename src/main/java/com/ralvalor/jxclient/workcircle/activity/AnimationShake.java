package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shakes a view sideways, with a swing that dies down, and leaves it where it was.
 */
public class AnimationShake extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
    }
}
