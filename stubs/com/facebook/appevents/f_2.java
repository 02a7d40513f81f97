/*
 * Stand-in for the Facebook SDK's internal app-event queue (internal to facebook-core). It keeps the queued events and the one pending flush.
 */
package com.facebook.appevents;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class f_2 {

    public enum FlushReason { EVENT_THRESHOLD }

    public static final Events a = new Events();
    public static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();
    public static ScheduledFuture<?> c;
    public static final Runnable d = () -> flushAndWait(FlushReason.EVENT_THRESHOLD);

    /** Sends nothing: the queued events are dropped and the pending flush is cleared. */
    public static synchronized void flushAndWait(FlushReason reason) {
        c = null;
        a.clear();
    }

    public static final class Events {
        private final List<AppEvent> events = new ArrayList<>();

        public synchronized void addEvent(AccessTokenAppIdPair accessTokenAppId, AppEvent event) {
            events.add(event);
        }

        public synchronized int getEventCount() {
            return events.size();
        }

        synchronized void clear() {
            events.clear();
        }
    }
}
