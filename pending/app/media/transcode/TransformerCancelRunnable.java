/*
 * Cancels a media3 Transformer kept in a shared AtomicReference, as a Runnable that can be handed
 * to whatever runs it. The constructor only stores the reference and an action code. The
 * Transformer is looked up when run executes, not when the runnable is built, so the one cancelled
 * is whichever was last stored, and an empty reference does nothing. Any exception from the lookup
 * or from cancel is caught and wrapped as a kotlin Result failure rather than leaving run.
 */
package app.media.transcode;

import java.util.concurrent.atomic.AtomicReference;

import androidx.media3.transformer.Transformer;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.Unit;

public final class TransformerCancelRunnable implements Runnable {
    /**
     * Chooses the switch branch in run; the branches for 0, 1 and every other value, including
     * negatives, all perform the same lookup and cancel.
     */
    public final int action;
    /**
     * Holds the Transformer to cancel, or null; it may be set or replaced after this runnable is
     * created, since it is read only inside run.
     */
    public final AtomicReference reference;

    public TransformerCancelRunnable(AtomicReference atomicReference, int i) {
        this.action = i;
        this.reference = atomicReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        AtomicReference atomicReference = this.reference;
        switch (i) {
            case 0:
                Object m899constructorimpl;
                try {
                    // The cast is unchecked, so a non-null value of another type throws
                    // ClassCastException here, and the catch below turns that into a failure
                    // Result.
                    Transformer transformer = (Transformer) atomicReference.get();
                    if (transformer != null) {
                        transformer.cancel();
                        m899constructorimpl = Unit.INSTANCE;
                    } else {
                        m899constructorimpl = null;
                    }
                    // A null value marks an empty reference and Unit marks a completed cancel;
                    // either is wrapped as a success.
                    Result.constructor_impl(m899constructorimpl);
                    return;
                } catch (Throwable th) {
                    Result.constructor_impl(ResultKt.createFailure(th));
                    return;
                }
            case 1:
                Object m899constructorimpl2;
                try {
                    Transformer transformer2 = (Transformer) atomicReference.get();
                    if (transformer2 != null) {
                        transformer2.cancel();
                        m899constructorimpl2 = Unit.INSTANCE;
                    } else {
                        m899constructorimpl2 = null;
                    }
                    Result.constructor_impl(m899constructorimpl2);
                    return;
                } catch (Throwable th2) {
                    Result.constructor_impl(ResultKt.createFailure(th2));
                    return;
                }
            default:
                Object m899constructorimpl3;
                try {
                    Transformer transformer3 = (Transformer) atomicReference.get();
                    if (transformer3 != null) {
                        transformer3.cancel();
                        m899constructorimpl3 = Unit.INSTANCE;
                    } else {
                        m899constructorimpl3 = null;
                    }
                    Result.constructor_impl(m899constructorimpl3);
                    return;
                } catch (Throwable th3) {
                    Result.constructor_impl(ResultKt.createFailure(th3));
                    return;
                }
        }
    }
}
