/*
 * Stand-in for Firebase Crashlytics' internal RolloutAssignment (firebase-crashlytics is not served
 * whole by a registry): one rollout's five fields as Crashlytics keeps them.
 */
package com.google.firebase.crashlytics.internal.metadata;

public class RolloutAssignment {
    public final String rolloutId;
    public final String parameterKey;
    public final String parameterValue;
    public final String variantId;
    public final long templateVersion;

    private RolloutAssignment(String rolloutId, String parameterKey, String parameterValue, String variantId, long templateVersion) {
        this.rolloutId = rolloutId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.variantId = variantId;
        this.templateVersion = templateVersion;
    }

    public static RolloutAssignment create(String rolloutId, String parameterKey, String parameterValue, String variantId, long templateVersion) {
        return new RolloutAssignment(rolloutId, parameterKey, parameterValue, variantId, templateVersion);
    }
}
