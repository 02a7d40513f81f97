/*
 * RxJava consumer that hands each received value to a Kotlin callback; the kind check does not
 * change what happens.
 */
package com.syvinor.applock.business.phonemanager.ui;

/**
 * Forwards each emitted value unchanged to the callback. Every kind (4 and above) expects
 * JunkSizeChangedCallback.
 */
public final class CleanManagerConsumer implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.functions.Function1 callback;
    public final int kind;

    public CleanManagerConsumer(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object newSize) {
        switch (kind) {
            case 4:
                // Both branches cast the stored Function1, so passing any other Function1 type to
                // the constructor throws ClassCastException on the first value.
                JunkSizeChangedCallback sizeCallback = (JunkSizeChangedCallback) callback;
                sizeCallback.invoke(newSize);
                break;
            default:
                JunkSizeChangedCallback otherCallback = (JunkSizeChangedCallback) callback;
                otherCallback.invoke(newSize);
                break;
        }
    }
}
