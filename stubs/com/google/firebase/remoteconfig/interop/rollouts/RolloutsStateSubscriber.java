/*
 * Stand-in for Firebase Remote Config interop's RolloutsStateSubscriber (firebase-config-interop is
 * not served by a registry): told when the active rollouts change.
 */
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
