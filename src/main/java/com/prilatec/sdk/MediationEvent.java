/*
 * Records a single mediation step as an event type tied to the AdEntry it concerns; the static
 * factories give the only way to create one.
 */
package com.prilatec.sdk;

/**
 * Event that occurs during the mediation process.
 */
public class MediationEvent {

    public enum Type {
        REQUESTED,
        SKIPPED,
        NOSHOW,
    }

    private final Type type;
    private final AdEntry adEntry;

    /**
     * Because the constructor is private, each event's type comes from one of the three named
     * factories below.
     */
    private MediationEvent(Type type, AdEntry adEntry) {
        this.type = type;
        this.adEntry = adEntry;
    }

    public static MediationEvent noShow(AdEntry adEntry) {
        return new MediationEvent(Type.NOSHOW, adEntry);
    }

    public static MediationEvent requested(AdEntry adEntry) {
        return new MediationEvent(Type.REQUESTED, adEntry);
    }

    public static MediationEvent skipped(AdEntry adEntry) {
        return new MediationEvent(Type.SKIPPED, adEntry);
    }

    public AdEntry getAdEntry() {
        return adEntry;
    }

    public Type getType() {
        return type;
    }
}
