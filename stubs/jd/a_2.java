/*
 * Stand-in for jd.a_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package jd;

import android.content.Context;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public class a_2 {
    public final Context context;

    public final InitializationCompleteCallback callback;

    public a_2(Context context, InitializationCompleteCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
