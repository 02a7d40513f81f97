/*
 * Source of SDK settings and init calls, written as Kotlin suspend functions seen from Java. Each
 * takes a Continuation and returns either its result or the suspension marker.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.SdkConfig;
import com.moloco.sdk.internal.SdkInitResult;
import com.moloco.sdk.publisher.MediationInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface InitDataSource {

    SdkConfig getSettings();

    Object refresh(Continuation<? super Unit> continuation);

    Object requestInit(String str, MediationInfo mediationInfo, Continuation<? super SdkInitResult> continuation);
}
