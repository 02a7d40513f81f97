/*
 * Stand-in for Firebase Sessions' session event (firebase-sessions is not on the build's class path).
 */
package com.google.firebase.sessions;

public class SessionEvent {
    public final String eventType;

    public SessionEvent(String eventType) {
        this.eventType = eventType;
    }
}
