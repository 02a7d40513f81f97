/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Bundleable (ExoPlayer 2 is not in the
 * build): a value that can be written to a Bundle, and a Creator that reads one back.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {
    Bundle toBundle();

    interface Creator<T> {
        T fromBundle(Bundle bundle);
    }
}
