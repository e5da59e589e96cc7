/*
 * Chooses the indicator effect for a mode: a stretch that grows the indicator and shrinks it back,
 * or a no-op that always reports zero extra width. Callers set an update listener, start with a
 * duration and read getAnimatedWidth() on each frame.
 */
package cn.callalin.android.ui.framework.widget.tab.animation;

import android.animation.ValueAnimator;

import cn.callalin.android.core.utils.DimenUtils;

public final class IndicatorAnimationFactory {

    private IndicatorAnimationFactory() {
    }

    public static IndicatorAnimation create(IndicatorAnimMode mode) {
        // Any mode other than STRETCH, including null, gets the no-op.
        return mode == IndicatorAnimMode.STRETCH ? new StretchAnimation() : new NoneAnimation();
    }

    private static class NoneAnimation implements IndicatorAnimation {

        @Override
        public void setOnUpdateListener(Runnable onUpdateListener) {
        }

        @Override
        public float getAnimatedWidth() {
            return 0;
        }

        @Override
        public void start(long duration) {
        }
    }

    private static class StretchAnimation implements IndicatorAnimation {

        /**
         * The values run 0, then 16 dp in pixels, then 0, so the extra width peaks halfway through
         * the duration and returns to 0.
         */
        private final ValueAnimator animator = ValueAnimator.ofFloat(0, DimenUtils.dip2px(16), 0);

        @Override
        public void setOnUpdateListener(Runnable onUpdateListener) {
            // Clearing first keeps exactly one listener, so calling this twice never runs two
            // callbacks per frame.
            animator.removeAllUpdateListeners();
            animator.addUpdateListener(animation -> onUpdateListener.run());
        }

        @Override
        public float getAnimatedWidth() {
            // Outside a run the width is 0, so a finished or cancelled animation never leaves the
            // indicator stretched.
            return animator.isRunning() ? (float) animator.getAnimatedValue() : 0;
        }

        @Override
        public void start(long duration) {
            // A new start cancels the one in progress; a duration of 0 or less only cancels, and
            // the width reads 0 at once.
            animator.cancel();
            if (duration > 0) {
                animator.setDuration(duration);
                animator.start();
            }
        }
    }
}
