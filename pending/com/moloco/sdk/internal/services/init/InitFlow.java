/*
 * Lifecycle contract for an init flow keyed by a CacheKey and reporting to an EventRecorder. Load
 * yields an SdkConfig, start takes one already in hand, and resume and shutdown complete with
 * Unit.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.SdkConfig;
import com.moloco.sdk.acm.recorder.EventRecorder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface InitFlow {
    InitFlowCompanion Companion = InitFlowCompanion.INSTANCE;

    Object load(CacheKey cacheKey, EventRecorder recorder, Continuation<? super SdkConfig> continuation);

    Object resume(CacheKey cacheKey, EventRecorder recorder, Continuation<? super Unit> continuation);

    Object shutdown(Continuation<? super Unit> continuation);

    Object start(CacheKey cacheKey, EventRecorder recorder, SdkConfig config, Continuation<? super Unit> continuation);
}
