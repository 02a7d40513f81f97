/*
 * Stand-in for Firebase Remote Config interop's RolloutAssignment (firebase-config-interop is not
 * served by a registry): one rollout assignment as Remote Config hands it to subscribers.
 */
package com.google.firebase.remoteconfig.interop.rollouts;

public class RolloutAssignment {
    private final String rolloutId;
    private final String variantId;
    private final String parameterKey;
    private final String parameterValue;
    private final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    public String getRolloutId() {
        return rolloutId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public long getTemplateVersion() {
        return templateVersion;
    }
}
