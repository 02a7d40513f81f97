/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.ads.AdPlaybackState (ExoPlayer 2
 * is not in the build): the ad groups of one piece of content, as read back from a Bundle.
 */
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class AdPlaybackState {
    public final Object adsId;
    public final AdGroup[] adGroups;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final int removedAdGroupCount;

    public AdPlaybackState(Object adsId, AdGroup[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.adsId = adsId;
        this.adGroups = adGroups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        this.removedAdGroupCount = removedAdGroupCount;
    }

    public static final class AdGroup {
        public static final Bundleable.Creator<AdGroup> CREATOR = bundle -> new AdGroup(
                bundle.getLong(Integer.toString(0, 36)),
                bundle.getInt(Integer.toString(1, 36), -1),
                bundle.getInt(Integer.toString(7, 36), -1),
                orEmpty(bundle.getIntArray(Integer.toString(3, 36))),
                uris(bundle),
                orEmpty(bundle.getLongArray(Integer.toString(4, 36))),
                bundle.getLong(Integer.toString(5, 36)),
                bundle.getBoolean(Integer.toString(6, 36)));

        public final long timeUs;
        public final int count;
        public final int originalCount;
        public final int[] states;
        public final Uri[] uris;
        public final long[] durationsUs;
        public final long contentResumeOffsetUs;
        public final boolean isServerSideInserted;

        public AdGroup(long timeUs, int count, int originalCount, int[] states, Uri[] uris, long[] durationsUs, long contentResumeOffsetUs, boolean isServerSideInserted) {
            this.timeUs = timeUs;
            this.count = count;
            this.originalCount = originalCount;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
            this.contentResumeOffsetUs = contentResumeOffsetUs;
            this.isServerSideInserted = isServerSideInserted;
        }

        private static int[] orEmpty(int[] values) {
            return values == null ? new int[0] : values;
        }

        private static long[] orEmpty(long[] values) {
            return values == null ? new long[0] : values;
        }

        private static Uri[] uris(Bundle bundle) {
            java.util.ArrayList<Uri> list = bundle.getParcelableArrayList(Integer.toString(2, 36));
            return list == null ? new Uri[0] : list.toArray(new Uri[0]);
        }
    }
}
