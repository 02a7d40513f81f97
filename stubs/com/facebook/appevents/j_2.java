/*
 * Stand-in for the Facebook SDK's internal settings callback (internal to facebook-core).
 */
package com.facebook.appevents;

import com.facebook.internal.w_2;

public interface j_2 {

    void onSuccess(w_2 settings);

    void onError();
}
