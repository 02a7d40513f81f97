/*
 * Stand-in for vf.d_2, ExoPlayer 2's TrackSelectionParameters builder under its obfuscated name
 * (ExoPlayer 2 is not in the build): it starts from a bundle and builds the parameters.
 */
package vf;

import android.os.Bundle;

public class d_2 {
    private final Bundle values;

    public d_2(Bundle values) {
        this.values = new Bundle(values);
    }

    public s_2 build() {
        return new s_2(values);
    }
}
