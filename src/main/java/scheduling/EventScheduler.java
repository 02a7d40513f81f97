package scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import java.util.logging.Logger;

import persistence.CriticalSectionGuard;

/** Schedules transport events: finds the backend of each and stores the decorated event. */
public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");

    public final BackendRegistry backendRegistry;
    public final CriticalSectionGuard guard;

    public EventScheduler(BackendRegistry backendRegistry, CriticalSectionGuard guard) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
    }
}
