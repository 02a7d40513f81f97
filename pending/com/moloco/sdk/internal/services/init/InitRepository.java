/*
 * Runs SDK initialization for a string and mediation info, suspending until an SdkInitResult is
 * ready.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.EventRecorder;
import com.moloco.sdk.internal.SdkInitResult;
import com.moloco.sdk.publisher.MediationInfo;
import kotlin.coroutines.Continuation;

public interface InitRepository {
    /**
     * 3000 milliseconds, that is, three seconds.
     */
    public static final long TIMEOUT_MILLIS = 3000;
    InitRepositoryCompanion Companion = InitRepositoryCompanion.INSTANCE;

    Object initialize(String str, MediationInfo mediationInfo, EventRecorder recorder, Continuation<? super SdkInitResult> continuation);
}
