/*
 * Stand-in for com.inmobi.media.qq_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.content.Context;
import com.inmobi.media.core.config.models.AdConfig;

public class qq_2 {
    public static void a(AdConfig.WebAssetCacheConfig config, qq_2 self, Context context) {
    }
}
