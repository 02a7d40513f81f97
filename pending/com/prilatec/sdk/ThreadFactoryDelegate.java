/*
 * Acts as a ThreadFactory whose kind, fixed at construction, picks which static creator builds
 * each new thread; kind 0 uses BMBaseAd.createNetworkThread.
 */
package com.prilatec.sdk;

import com.applovin.impl.communicator.MessagingServiceImpl;

import java.util.concurrent.ThreadFactory;

import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.commons.io.input.Tailer;

/** Thread factory that hands thread creation to one of several creators, chosen by kind. */
public final class ThreadFactoryDelegate implements ThreadFactory {
    public final int kind;

    public ThreadFactoryDelegate(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return BMBaseAd.createNetworkThread(runnable);
            case 1:
                return MessagingServiceImpl.e(runnable);
            case 2:
                return ReadAheadInputStream.h(runnable);
            // Every kind other than 0, 1 and 2 ends up here, so an unexpected kind does not cause
            // an error.
            default:
                return Tailer.Builder.b(runnable);
        }
    }
}
