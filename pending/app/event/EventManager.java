/*
 * Static entry points: create initialises AppContext with the Context and then returns a new
 * EventStore built from the config; setLogEnabled toggles EventLog.
 */
package app.event;

import android.content.Context;

import eventcore.AppContext;
import eventcore.EventLog;
import eventcore.EventStore;

public abstract class EventManager {

    public static EventFilter create(Context context, EventConfig config) {
        AppContext.init(context);
        return new EventStore(context, config);
    }

    public static void setLogEnabled(boolean logEnabled) {
        EventLog.setEnabled(logEnabled);
    }
}
