/*
 * Stand-in for Firebase Sessions' event encoder holder (firebase-sessions is not on the build's class path). It writes the event as JSON.
 */
package com.google.firebase.sessions;

public class SessionEvents {
    public interface Encoder {
        String encode(Object value);
    }

    public static final Encoder SESSION_EVENT_ENCODER = value -> {
        try {
            return new org.json.JSONObject().put("event_type", ((SessionEvent) value).eventType).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    };
}
