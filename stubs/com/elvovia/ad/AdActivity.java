/*
 * Stand-in for the elvovia ad SDK's ad screen (not served). Back on it simply closes the screen.
 */
package com.elvovia.ad;

import android.app.Activity;

public class AdActivity extends Activity {
    public void a() {
        finish();
    }
}
