package app.spotlight.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.spotlight.target.Target;

/** Shows its targets one after another over a dimmed screen. */
public final class Spotlight {
    private final WeakReference<Activity> activityRef;
    private final List<Target> targets = new ArrayList<>();
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private int overlayColorRes = 0;
    private boolean closedOnTouchedOutside = true;
    private SpotlightStateListener stateListener;
    private SpotlightView spotlightView;
    private int current = -1;

    private Spotlight(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setTargets(Target... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    /** The dim colour, as a colour resource. */
    public Spotlight setOverlayColor(int overlayColorRes) {
        this.overlayColorRes = overlayColorRes;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(SpotlightStateListener listener) {
        this.stateListener = listener;
        return this;
    }

    /** Fades the dim layer in over the activity and shows the first target. */
    public void start() {
        Activity activity = activityRef.get();
        if (activity == null || spotlightView != null) {
            return;
        }
        int color = overlayColorRes != 0 ? ContextCompat.getColor(activity, overlayColorRes) : 0x99000000;
        spotlightView = new SpotlightView(activity, color);
        if (closedOnTouchedOutside) {
            spotlightView.setOnClickListener(v -> closeCurrentTarget());
        } else {
            // Touches are consumed so the screen below stays untouched while the spotlight shows.
            spotlightView.setClickable(true);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(spotlightView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(spotlightView, "alpha", 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(animation);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (stateListener != null) {
                    stateListener.onStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (current < 0) {
                    showNext();
                }
            }
        });
        fadeIn.start();
    }

    /** Ends the current target and moves to the next, or closes after the last. */
    public void closeCurrentTarget() {
        if (current >= 0 && current < targets.size()) {
            Target target = targets.get(current);
            if (target.getListener() != null) {
                target.getListener().onEnded(target);
            }
        }
        showNext();
    }

    /** Fades the dim layer out and removes it. */
    public void closeSpotlight() {
        final SpotlightView view = spotlightView;
        if (view == null) {
            return;
        }
        spotlightView = null;
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setInterpolator(animation);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (stateListener != null) {
                    stateListener.onEnded();
                }
            }
        });
        fadeOut.start();
    }

    private void showNext() {
        current++;
        if (spotlightView == null) {
            return;
        }
        if (current >= targets.size()) {
            closeSpotlight();
            return;
        }
        Target target = targets.get(current);
        spotlightView.turnUp(target);
        if (target.getListener() != null) {
            target.getListener().onStarted(target);
        }
    }
}
