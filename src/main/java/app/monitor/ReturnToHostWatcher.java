package app.monitor;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Polling-Runnable: prüft zyklisch, ob die Rückkehr-Bedingung erfüllt ist.
 *
 * Wird alle 200 ms erneut in die Handler-Queue von [ActivityReturnWatcher]
 * eingereiht. Sobald die Bedingung erfüllt ist, wird das Warten gestoppt
 * und die Host-Activity nach vorn geholt.
 *
 * @param activity Host-Activity, die vorn gebracht und überprüft wird.
 * @param condition Funktion, die auswertet, ob der Wartezustand beendet ist.
 * @param deadline Epoch-Zeitpunkt, nach dem das Warten aufgegeben wird.
 */
public final class ReturnToHostWatcher implements Runnable {
    public final Activity activity;
    public final Function0 condition;
    /**
     * The deadline is wall-clock milliseconds, compared to System.currentTimeMillis(). It is
     * checked only after the condition, so a condition met on the last tick still wins.
     */
    public final long deadline;

    public ReturnToHostWatcher(Activity activity, Function0 condition, long deadline) {
        this.activity = activity;
        this.condition = condition;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        // Prüfen, ob die Host-Activity noch lebt und nicht finishing/destroyed ist
        boolean activityAlive = !activity.isFinishing() && !activity.isDestroyed();
        // A finishing or destroyed host ends the watch without being brought forward.
        if (!activityAlive) {
            ActivityReturnWatcher.INSTANCE.stopReturnWatch();
            return;
        }

        // Erfüllt?
        if (((Boolean) condition.invoke()).booleanValue()) {
            // Polling is stopped before the host is brought forward, so a met condition moves the
            // host at most once per watch.
            ActivityReturnWatcher.INSTANCE.stopReturnWatch();
            ActivityReturnWatcher.INSTANCE.bringHostToFront(activity);
        } else if (System.currentTimeMillis() >= deadline) {
            // Deadline passed without the condition: the watch stops quietly and the host stays
            // where it is.
            ActivityReturnWatcher.INSTANCE.stopReturnWatch();
        } else {
            // Nächster Tick
            ActivityReturnWatcher.INSTANCE.getMainHandler().postDelayed(this, 200L);
        }
    }
}
