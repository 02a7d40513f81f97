package com.prilatec.sdk;

import java.util.ArrayList;
import java.util.List;

/** Rolling BMMediationBehaviour implementation.
    Each request takes the entry at a rolling index wrapping around the
    entry array; on failure, the next entry in the list is tried.
    When {@link #attemptCount} exceeds {@link #entries}.length, a no-show
    event is returned. All events are buffered in the returned
    {@link BMMediationSelectionResult} event list. */
public class BMRollingBehaviour implements BMMediationBehaviour {
    private AdEntry[] entries;
    private long reloadIntervalMs;
    /**
     * Persists across requests, so each new load starts after the entry the previous one stopped
     * at.
     */
    private int currentIndex;
    /** Number of entries attempted in the current request cycle. */
    private int attemptCount;

    public BMRollingBehaviour(long reloadIntervalMs) {
        this.reloadIntervalMs = reloadIntervalMs;
        this.currentIndex = 0;
        this.attemptCount = 0;
    }

    public BMRollingBehaviour(long reloadIntervalMs, AdEntry[] entries) {
        this(reloadIntervalMs);
        this.entries = entries;
    }

    public BMMediationSelectionResult selectAfterFailure(AdEntry failedEntry) {
        List<MediationEvent> events = new ArrayList<>();
        // With no entries, every failure ends the cycle with a no-show for the failed entry.
        if (entries == null || entries.length == 0) {
            events.add(MediationEvent.noShow(failedEntry));
            return new BMMediationSelectionResult(null, events);
        }

        if (currentIndex >= entries.length) {
            currentIndex = 0;
        }
        attemptCount++;

        // With 3 entries, selectForLoad sets the count to 1, two failures return two more entries,
        // and the third failure sees 4 > 3 and returns a no-show. Each entry is tried at most once
        // per cycle.
        if (attemptCount > entries.length) {
            events.add(MediationEvent.noShow(failedEntry));
            return new BMMediationSelectionResult(null, events);
        }

        AdEntry next = entries[currentIndex];
        currentIndex++;
        events.add(MediationEvent.requested(next));
        return new BMMediationSelectionResult(next, events);
    }

    public BMMediationSelectionResult selectForLoad() {
        // Cleared before the empty check, so a count from an earlier cycle never carries over.
        attemptCount = 0;

        if (entries == null || entries.length == 0) {
            List<MediationEvent> events = new ArrayList<>();
            events.add(MediationEvent.noShow(null));
            return new BMMediationSelectionResult(null, events);
        }
        if (currentIndex >= entries.length) {
            currentIndex = 0;
        }

        AdEntry selected = entries[currentIndex];
        currentIndex++;
        attemptCount = 1;
        List<MediationEvent> events = new ArrayList<>();
        events.add(MediationEvent.requested(selected));
        return new BMMediationSelectionResult(selected, events);
    }

    public void reset() {
        currentIndex = 0;
        attemptCount = 0;
    }

    public long getReloadIntervalMs() {
        return reloadIntervalMs;
    }

    public AdEntry[] getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return toFormattedString("BMRollingBehaviour", entries,
                "rollingInterval: " + reloadIntervalMs);
    }
}
