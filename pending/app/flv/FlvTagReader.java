/*
 * Base for FLV tag payload readers that share one output; consume reads the payload only after the
 * header check passes.
 */
package app.flv;

import com.google.android.exoplayer2.ParserException;

import le.m0_2;

import yf.s0_2;

public abstract class FlvTagReader {
    public final m0_2 output;

    public FlvTagReader(m0_2 output) {
        this.output = output;
    }

    public abstract boolean isVideoHeaderValid(s0_2 data);

    public abstract boolean processPayload(s0_2 data, long timeUs);

    public abstract void seek();

    /**
     * Short-circuit: when the header is rejected, processPayload is never called and the payload
     * stays unread.
     */
    public final boolean consume(s0_2 data, long timeUs) throws ParserException {
        return isVideoHeaderValid(data) && processPayload(data, timeUs);
    }
}
