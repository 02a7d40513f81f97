package com.prilatec.sdk;

import com.prilatec.sdk.defined.ADS;

/** Mediation decision-making interface. Implementations (e.g. waterfall,
    rolling) choose entries via {@link #selectForLoad()} and
    {@link #selectAfterFailure(AdEntry)}. {@link BMBaseAd} calls these
    and inspects the returned {@link BMMediationSelectionResult} for the next
    {@link AdEntry} and the logging events buffered during selection. */
public interface BMMediationBehaviour {

    /**
     * Called on mediationHandler after an attempt fails. A null entry in the result ends the
     * request with an error.
     */
    BMMediationSelectionResult selectAfterFailure(AdEntry failedEntry);

    /**
     * Starts a new request cycle. A null entry means nothing to try.
     */
    BMMediationSelectionResult selectForLoad();

    AdEntry[] getEntries();

    long getReloadIntervalMs();

    void reset();

    /**
     * BMBaseAd compares these strings to decide whether a server behaviour replaces the current
     * one, so every field that should force a switch must appear here. A null or empty extraField
     * is left out; no entries gives "entries: {}".
     */
    default String toFormattedString(String behaviourName, AdEntry[] entries, String extraField) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("    behaviour: \"").append(behaviourName).append("\"");
        if (extraField != null && !extraField.isEmpty()) {
            sb.append(",\n    ").append(extraField);
        }
        sb.append(",\n    entries: {");
        if (entries != null && entries.length > 0) {
            sb.append("\n");
            for (int i = 0; i < entries.length; i++) {
                AdEntry entry = entries[i];
                String networkName = ADS.getNetworkName(entry.getAdtype());
                sb.append("        \"").append(networkName).append("\": [ ");
                sb.append("\"").append(entry.getAdcode()).append("\"");
                sb.append(", \"").append(entry.getPubid()).append("\"");
                sb.append(", \"").append(entry.getbSize()).append("\" ]");
                sb.append(i < entries.length - 1 ? "," : "").append("\n");
            }
            sb.append("    ");
        }
        sb.append("}\n}");
        return sb.toString();
    }

}
