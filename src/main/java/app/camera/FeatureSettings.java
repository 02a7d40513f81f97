/*
 * Immutable value object holding four camera feature settings, with value-based equality, a
 * matching hash and a readable string form.
 */
package app.camera;

import app.text.TextJoiner;

public final class FeatureSettings extends BaseFeatureSettings {

    public final int cameraMode;

    public final int requiredMaxBitDepth;

    public final boolean previewStabilizationOn;

    public final boolean ultraHdrOn;

    public FeatureSettings(int cameraMode, int requiredMaxBitDepth, boolean previewStabilizationOn, boolean ultraHdrOn) {
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
        this.previewStabilizationOn = previewStabilizationOn;
        this.ultraHdrOn = ultraHdrOn;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseFeatureSettings)) {
            return false;
        }
        FeatureSettings other = (FeatureSettings) ((BaseFeatureSettings) obj);
        // Two instances are equal only when all four fields match.
        return this.cameraMode == other.cameraMode && this.requiredMaxBitDepth == other.requiredMaxBitDepth && this.previewStabilizationOn == other.previewStabilizationOn && this.ultraHdrOn == other.ultraHdrOn;
    }

    @Override
    public int hashCode() {
        int mode = this.cameraMode;
        // The fields are mixed with the multiplier 1000003, and booleans use 1231 and 1237 as
        // Boolean.hashCode does; products wrap on int overflow. Equal objects always get equal
        // hashes.
        return ((((((mode ^ 1000003) * 1000003) ^ this.requiredMaxBitDepth) * 1000003) ^ (this.previewStabilizationOn ? 1231 : 1237)) * 1000003) ^ (this.ultraHdrOn ? 1231 : 1237);
    }

    @Override
    public String toString() {
        // The builder, the last flag and the closing brace are handed to TextJoiner.finish to
        // complete the string.
        return TextJoiner.finish(new StringBuilder("FeatureSettings{cameraMode=").append(this.cameraMode).append(", requiredMaxBitDepth=").append(this.requiredMaxBitDepth).append(", previewStabilizationOn=").append(this.previewStabilizationOn).append(", ultraHdrOn="), this.ultraHdrOn, "}");
    }
}
