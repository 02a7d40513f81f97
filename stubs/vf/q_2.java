/*
 * Stand-in for vf.q_2, ExoPlayer 2's TrackSelectionOverride under its obfuscated name (ExoPlayer 2
 * is not in the build): a track group and the indices chosen in it.
 */
package vf;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import hf.h1_2;

import java.util.ArrayList;
import java.util.List;

public class q_2 implements Bundleable {
    public final h1_2 mediaTrackGroup;
    public final List<Integer> trackIndices;

    public q_2(h1_2 mediaTrackGroup, List<Integer> trackIndices) {
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndices = new ArrayList<>(trackIndices);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBundle(Integer.toString(0, 36), mediaTrackGroup.toBundle());
        int[] indices = new int[trackIndices.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = trackIndices.get(i);
        }
        bundle.putIntArray(Integer.toString(1, 36), indices);
        return bundle;
    }
}
