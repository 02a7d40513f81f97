/*
 * Stand-in for hf.h1_2, ExoPlayer 2's TrackGroup under its obfuscated name (ExoPlayer 2 is not in
 * the build): it keeps the bundle it was read from.
 */
package hf;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public class h1_2 implements Bundleable {
    public static final Bundleable.Creator<h1_2> CREATOR = h1_2::new;

    private final Bundle values;

    public h1_2(Bundle values) {
        this.values = new Bundle(values);
    }

    @Override
    public Bundle toBundle() {
        return new Bundle(values);
    }
}
