/*
 * Stand-in for vf.s_2, ExoPlayer 2's TrackSelectionParameters under its obfuscated name (ExoPlayer 2
 * is not in the build): it keeps the bundle it was read from.
 */
package vf;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public class s_2 implements Bundleable {
    private final Bundle values;

    public s_2(Bundle values) {
        this.values = values;
    }

    public static s_2 fromBundle(Bundle bundle) {
        return new s_2(new Bundle(bundle));
    }

    @Override
    public Bundle toBundle() {
        return new Bundle(values);
    }
}
