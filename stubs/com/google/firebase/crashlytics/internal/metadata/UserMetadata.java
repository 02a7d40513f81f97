/*
 * Stand-in for Firebase Crashlytics' internal UserMetadata (firebase-crashlytics is not served whole
 * by a registry): keeps the rollout assignments that crash reports would carry.
 */
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.List;

public class UserMetadata {
    private final List<RolloutAssignment> rolloutsState = new ArrayList<>();

    public synchronized boolean updateRolloutsState(List<RolloutAssignment> rolloutAssignments) {
        rolloutsState.clear();
        rolloutsState.addAll(rolloutAssignments);
        return true;
    }

    public synchronized List<RolloutAssignment> getRolloutsState() {
        return new ArrayList<>(rolloutsState);
    }
}
