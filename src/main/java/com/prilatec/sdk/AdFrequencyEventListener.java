package com.prilatec.sdk;

/** Told when the ad frequency status changes (ads showable or blocked). */
public interface AdFrequencyEventListener {
    void onChanged(boolean isStatus);
}
