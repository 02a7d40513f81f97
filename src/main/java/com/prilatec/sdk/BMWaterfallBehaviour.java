/*
 * Picks one ad entry at a time from an array, in array order, and reports each decision as
 * mediation events inside a selection result. selectForLoad starts a fresh pass from the first
 * entry and requests the first entry that passes a random weight check. selectAfterFailure
 * continues from the same shared cursor, currentIndex, without a weight check. Both methods move
 * the cursor past every entry they examine.
 */
package com.prilatec.sdk;

import java.util.ArrayList;

/**
 * Sequential waterfall: tries providers in order and respects per-provider load weights.
 */
public class BMWaterfallBehaviour implements BMMediationBehaviour {

    private static final long DEFAULT_REFRESH_INTERVAL = 60 * 1000; // 60s

    private AdEntry[] entries;
    private int currentIndex;
    private long reloadIntervalMs;

    public BMWaterfallBehaviour() {
        this(DEFAULT_REFRESH_INTERVAL);
    }

    public BMWaterfallBehaviour(long reloadIntervalMs) {
        this.reloadIntervalMs = reloadIntervalMs;
        this.currentIndex = 0;
    }

    /**
     * The other constructors leave entries null, and selectForLoad then reports only a no-show
     * with a null entry.
     */
    public BMWaterfallBehaviour(AdEntry[] entries) {
        this(DEFAULT_REFRESH_INTERVAL);
        this.entries = entries;
    }

    @Override
    public long getReloadIntervalMs() {
        return reloadIntervalMs;
    }

    @Override
    public void reset() {
        currentIndex = 0;
    }

    @Override
    public BMMediationSelectionResult selectAfterFailure(AdEntry failedEntry) {
        ArrayList<MediationEvent> events = new ArrayList<>();
        // Unlike selectForLoad, no weight check applies here. When the array is null or used up, a
        // no-show is reported for the failed entry.
        if (entries != null && currentIndex < entries.length) {
            AdEntry next = entries[currentIndex];
            ++currentIndex;
            events.add(MediationEvent.requested(next));
            return new BMMediationSelectionResult(next, events);
        }
        events.add(MediationEvent.noShow(failedEntry));
        return new BMMediationSelectionResult(null, events);
    }

    @Override
    public String toString() {
        return toFormattedString("BMWaterfallBehaviour", entries, null);
    }

    @Override
    public AdEntry[] getEntries() {
        return entries;
    }

    @Override
    public BMMediationSelectionResult selectForLoad() {
        // Resetting here makes each load start at the first entry, whatever earlier failures did
        // to the cursor.
        reset();
        if (entries == null || entries.length == 0) {
            ArrayList<MediationEvent> events = new ArrayList<>();
            events.add(MediationEvent.noShow(null));
            return new BMMediationSelectionResult(null, events);
        }

        ArrayList<MediationEvent> events = new ArrayList<>();
        // The index advances before the weight check, so a later failure continues with the next entry
        while (currentIndex < entries.length) {
            AdEntry entry = entries[currentIndex];
            ++currentIndex;
            int weight = entry.getWeight();
            if (isWeightHit(weight)) {
                events.add(MediationEvent.requested(entry));
                return new BMMediationSelectionResult(entry, events);
            } else {
                events.add(MediationEvent.skipped(entry));
            }
        }
        // When every entry is skipped, the no-show event names the last entry in the array.
        events.add(MediationEvent.noShow(entries[entries.length - 1]));
        return new BMMediationSelectionResult(null, events);
    }

    private static boolean isWeightHit(int weight) {
        if (weight <= 0) return false;
        if (weight >= 100) return true;
        // random is uniform over 1..100, so weight 30 hits when random is 1..30, about 30% of the
        // time.
        int random = (int) (Math.random() * 100.0d) + 1;
        return weight >= random;
    }
}
