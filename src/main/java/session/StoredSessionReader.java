package session;

import com.facebook.appevents.internal.SessionInfo;

public final class StoredSessionReader {

    private StoredSessionReader() {
    }

    /**
     * The app-events session saved to disk by the last run, or null when none was saved.
     */
    public static Object getStoredSessionInfo() {
        return SessionInfo.getStoredSessionInfo();
    }
}
