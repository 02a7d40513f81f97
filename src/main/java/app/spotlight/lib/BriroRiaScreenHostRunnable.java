package app.spotlight.lib;

import app.spotlight.target.Target;

/** Told when the spotlight starts and stops showing a target. */
public interface BriroRiaScreenHostRunnable {
    void onStarted(Target target);

    void onEnded(Target target);
}
