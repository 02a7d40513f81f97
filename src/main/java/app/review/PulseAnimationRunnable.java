/*
 * Each run starts one ViewPropertyAnimator step on the image. The grow step chains the shrink step
 * through withEndAction, so running one mode-0 instance plays the whole pulse. That takes 380 ms
 * in total: 160 ms up to 1.18 times the size, then 220 ms back to 1.0.
 */
package app.review;

import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pulse animation for an image view: mode 0 scales it up and then runs mode 1, which
 * scales it back down with an overshoot.
 */
public final class PulseAnimationRunnable implements Runnable {

    public final int mode;
    public final AppCompatImageView imageView;

    public PulseAnimationRunnable(ReviewDialog owner, AppCompatImageView imageView) {
        this.mode = 0;
        this.imageView = imageView;
    }

    public PulseAnimationRunnable(AppCompatImageView imageView) {
        this.mode = 1;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Any mode other than 0, not only 1, takes the shrink branch.
        switch (mode) {
            case 0:
                {
                    imageView.animate()
                            .scaleX(1.18f)
                            .scaleY(1.18f)
                            .setDuration(160L)
                            .withEndAction(new PulseAnimationRunnable(imageView))
                            .start();
                }
                return;
            default:
                {
                    // With OvershootInterpolator the shrink briefly goes below 1.0 before it
                    // settles, which gives a small bounce at the end.
                    imageView.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(220L)
                            .start();
                }
                return;
        }
    }
}
