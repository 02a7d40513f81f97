/*
 * Stand-in for the Mintegral SDK's feedback view
 * com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout (the Mintegral SDK is not
 * served by Maven Central). With no ad to report on, picking a reason only checks the button.
 */
package com.mbridge.msdk.config.dynamic.baseview.cusview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class FeedBackLinerLayout extends LinearLayout {
    public FeedBackLinerLayout(Context context) {
        super(context);
    }

    public static void b(FeedBackLinerLayout layout, RadioButton button, View clicked) {
        button.setChecked(true);
    }
}
