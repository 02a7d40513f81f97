/*
 * Spotlight target listener for the screen activity. The overrides that take SpotlightTarget cast
 * to SimpleSpotlightTarget and forward, so another target type fails the cast. When a target
 * starts, a DispatchRunnable built with this listener and 15 runs 300 ms later. Ending does
 * nothing.
 */
package app.disguise;

import android.os.Handler;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import spotlight.TargetStateListener;
import target.SimpleSpotlightTarget;
import target.SpotlightTarget;
import tasks.DispatchRunnable;

public final class DisguiseSpotlightListener implements TargetStateListener {
    @Override
    public void onEnded(SpotlightTarget spotlightTarget) {
        onEnded((SimpleSpotlightTarget) spotlightTarget);
    }

    @Override
    public void onStarted(SpotlightTarget spotlightTarget) {
        onStarted((SimpleSpotlightTarget) spotlightTarget);
    }

    public final BriroRiaScreenActivity activity;

    public DisguiseSpotlightListener(BriroRiaScreenActivity briroRiaScreenActivity) {
        this.activity = briroRiaScreenActivity;
    }

    public void onStarted(SimpleSpotlightTarget simpleSpotlightTarget) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        new Handler().postDelayed(new DispatchRunnable(this, 15), 300L);
    }

    public void onEnded(SimpleSpotlightTarget simpleSpotlightTarget) {
    }
}
