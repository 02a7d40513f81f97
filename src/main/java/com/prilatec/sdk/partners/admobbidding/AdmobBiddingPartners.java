package com.prilatec.sdk.partners.admobbidding;

/**
 * [Internal Class] Utility Class for[AdMob Bidding]
 * 
 */
public class AdmobBiddingPartners {
	/**
	 * Static and not final, so any code can reassign it at runtime.
	 */
	public static String Version = "1.1.6";
}
