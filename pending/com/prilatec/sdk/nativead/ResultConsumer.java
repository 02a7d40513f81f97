/*
 * Success callback that switches on type: 0 passes the fetched ADID to the target AdidTask's
 * handleAdid; any other value starts the received adapter, with the target as ad type.
 */
package com.prilatec.sdk.nativead;

import wt.g_2;

public final class ResultConsumer implements g_2 {
   public final int type;

   public final Object target;

   public ResultConsumer(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void accept(Object param1) {
      switch(this.type) {
      case 0:
         ((NativeAdModule.AdidTask)this.target).handleAdid((String)param1);
         break;
      default:
         NativeAdModule.loadNextAdNetwork((String)this.target, (NativeAdBidmad)param1);
      }
   }
}
