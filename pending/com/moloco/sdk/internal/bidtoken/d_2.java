/*
 * Caches the l_2 from the scheduling helper's getIo once, at class load, for every caller.
 */
package com.moloco.sdk.internal.bidtoken;

import vu.l_2;

public abstract class d_2 {

    public static final l_2 a = com.moloco.sdk.internal.scheduling.c_2.a().getIo();

    public static final l_2 a() {
        return a;
    }
}
