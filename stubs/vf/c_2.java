/*
 * Stand-in for vf.c_2, ExoPlayer 2's DefaultTrackSelector under its obfuscated name (ExoPlayer 2 is
 * not in the build); only its selection override d_2 (group index, track indices, type).
 */
package vf;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public class c_2 {
    public static class d_2 implements Bundleable {
        public final int groupIndex;
        public final int[] tracks;
        public final int type;

        public d_2(int groupIndex, int[] tracks, int type) {
            this.groupIndex = groupIndex;
            this.tracks = tracks.clone();
            this.type = type;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt(Integer.toString(0, 36), groupIndex);
            bundle.putIntArray(Integer.toString(1, 36), tracks);
            bundle.putInt(Integer.toString(2, 36), type);
            return bundle;
        }
    }
}
