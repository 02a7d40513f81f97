/*
 * Error callback for the ADID lookup that passes the throwable to AdidTask.logAdidError.
 */
package com.prilatec.sdk.nativead;

import wt.g_2;

public final class ErrorConsumer implements g_2 {
   @Override
   public final void accept(Object param1) {
      NativeAdModule.AdidTask.logAdidError((Throwable)param1);
   }
}
