package com.prilatec.sdk;

import java.util.List;

/** Return type of all BMMediationBehaviour select functions. Contains the
    selected AdEntry and any MediationEvents that occurred during the
    selection. BMBaseAd processes the event list to send logs. */
public class BMMediationSelectionResult {
    /**
     * A null adEntry means no entry is left. events may be null, which processMediationEvents
     * treats as empty.
     */
    private final AdEntry adEntry;
    private final List<MediationEvent> events;

    public BMMediationSelectionResult(AdEntry adEntry, List<MediationEvent> events) {
        this.adEntry = adEntry;
        this.events = events;
    }

    public AdEntry getAdEntry() {
        return adEntry;
    }

    public List<MediationEvent> getEvents() {
        return events;
    }
}
