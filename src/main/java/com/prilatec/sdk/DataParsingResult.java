package com.prilatec.sdk;

import java.util.List;

/**
 * Pairs the parsed ad list with the mediation behaviour chosen for it.
 */
public class DataParsingResult {

    private final List<AdEntry> adList;
    private final BMMediationBehaviour behaviour;

    public DataParsingResult(List<AdEntry> adList, BMMediationBehaviour behaviour) {
        this.adList = adList;
        this.behaviour = behaviour;
    }

    /**
     * Picks a {@link BMRollingBehaviour} when {@code rollingTime} is at least one second,
     * otherwise a {@link BMWaterfallBehaviour}.
     * @param rollingTime The rollingTime [sec].
     */
    public static BMMediationBehaviour resolveBehaviour(double rollingTime, AdEntry[] adEntries) {
        if (rollingTime >= 1.0) {
            // For example, 2.5 s becomes 2500 ms. The cast drops any fraction of a millisecond.
            long rollingTimeMS = (long) (rollingTime * 1000.0);
            return new BMRollingBehaviour(rollingTimeMS, adEntries);
        } else {
            return new BMWaterfallBehaviour(adEntries);
        }
    }

    public List<AdEntry> getAdList() {
        return adList;
    }

    public BMMediationBehaviour getBehaviour() {
        return behaviour;
    }
}
