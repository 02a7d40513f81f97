/*
 * Stand-in for AppLovin's image view helper (the AppLovin SDK's internals are not served). No image is loaded.
 */
package com.applovin.impl.sdk.utils;

import android.net.Uri;
import android.widget.ImageView;
import com.applovin.impl.sdk.l_2;

public class ImageViewUtils {

    public static void b(String url, l_2 loader, ImageView imageView, Uri uri) {
    }
}
