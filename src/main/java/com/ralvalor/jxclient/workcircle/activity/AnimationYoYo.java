/*
 * Builds and starts a view animation through a small builder. with() wraps a BaseViewAnimator in a
 * composer that defaults to 1000 ms, no delay, no interpolator and an empty listener list. The
 * chained setters change those values. playOn() records the target, copies every setting into a
 * new AnimationYoYo, and play() pushes them into the animator and starts it. shakeView is a
 * one-call shortcut that runs AnimationShake for 700 ms.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class AnimationYoYo {

    private long duration;
    private long delay;
    private BaseViewAnimator animator;
    private Interpolator interpolator;
    private View target;
    private List<Animator.AnimatorListener> callbacks;
    private static final long DURATION = 1000;
    private static final long NO_DELAY = 0;

    private AnimationYoYo(AnimationComposer animationComposer) {
        this.animator = animationComposer.animator;
        this.duration = animationComposer.duration;
        this.delay = animationComposer.delay;
        this.interpolator = animationComposer.interpolator;
        this.callbacks = animationComposer.callbacks;
        this.target = animationComposer.target;

    }

    /**
     * Target, timing and listeners are applied before animate(), so the animator starts with the
     * composer's settings.
     */
    private BaseViewAnimator play() {
        this.animator.setTarget(target);
        this.animator.setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        if (callbacks.size() > 0) {
            for (Animator.AnimatorListener pl : this.callbacks) {
                this.animator.addAnimatorListener(pl);
            }
        }
        this.animator.animate();
        return this.animator;
    }

    /**
     * 700 ms overrides the 1000 ms default; delay stays 0 and the interpolator stays null.
     */
    public static void shakeView(View view){
        AnimationYoYo.with(new AnimationShake())
                .duration(700)
                .playOn(view);
    }
    public static AnimationComposer with(BaseViewAnimator animator) {
        return new AnimationComposer(animator);
    }

    public static class AnimationComposer {
        private long duration;
        private long delay;
        private BaseViewAnimator animator;
        private Interpolator interpolator;
        private View target;
        private List<Animator.AnimatorListener> callbacks;

        /**
         * The interpolator is left null unless interpolate() is called, and play() passes that
         * null on to setInterpolator.
         */
        private AnimationComposer(BaseViewAnimator animator) {
            this.duration = DURATION;
            this.delay = NO_DELAY;
            this.animator = animator;
            this.callbacks = new ArrayList<Animator.AnimatorListener>();
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Listeners accumulate in call order and are all attached when play() runs.
         */
        public AnimationComposer listen(Animator.AnimatorListener callback) {
            this.callbacks.add(callback);
            return this;
        }

        /**
         * Returns the started animator so the caller can keep a handle to it.
         */
        public BaseViewAnimator playOn(View target) {
            this.target = target;
            return new AnimationYoYo(this).play();
        }

    }
}
