/*
 * Stand-in for Firebase Remote Config interop's RolloutsState (firebase-config-interop is not served
 * by a registry): the set of active rollout assignments.
 */
package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Set;

public class RolloutsState {
    private final Set<RolloutAssignment> rolloutAssignments;

    public RolloutsState(Set<RolloutAssignment> rolloutAssignments) {
        this.rolloutAssignments = rolloutAssignments;
    }

    public Set<RolloutAssignment> getRolloutAssignments() {
        return rolloutAssignments;
    }
}
