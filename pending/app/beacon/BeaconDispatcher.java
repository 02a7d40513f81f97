/*
 * Routes each beacon, with its time, to one of three methods on a single handler, chosen by the
 * kind fixed at construction: kind 0 calls a and kind 1 calls c.
 */
package app.beacon;

import com.elvovia.ad.f_2;
import com.elvovia.ad.internal.beacon.d_2;
import com.elvovia.ad.internal.beacon.h_2;

public final class BeaconDispatcher implements d_2 {

    // Selects which handler callback a beacon is routed to.
    public final int kind;

    public final h_2 handler;

    public BeaconDispatcher(f_2 source, int kind) {
        this.kind = kind;
        this.handler = source;
    }

    @Override // com.elvovia.ad.internal.beacon.d_2
    public final void a(long time, com.elvovia.ad.internal.ad.beacon.a_2 beacon) {
        // Any kind other than 0 or 1 falls through to b, so unexpected values still dispatch
        // rather than drop the beacon.
        switch (this.kind) {
            case 0:
                this.handler.a(time, beacon);
                break;
            case 1:
                this.handler.c(time, beacon);
                break;
            default:
                this.handler.b(time, beacon);
                break;
        }
    }
}
