package app.ad.dispatch;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdCustomLayoutEventListener;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdNativeEventListener;
import com.elvovia.ad.internal.i_2;

/** {@link i_2} variant that captures the {@code ad} argument and dispatches to one of two
 * single-method listener interfaces depending on {@link #kind}: 0 = {@code FiveAdCustomLayoutEventListener},
 * any other value = {@code FiveAdNativeEventListener}. */
public final class AdEventDispatcher implements i_2 {
    public final Object target;
    public final FiveAdInterface ad;
    public final int kind;
    /**
     * Only 0 selects the custom-layout pair.
     */
    public AdEventDispatcher(Object target, FiveAdInterface ad, int kind) {
        this.kind = kind; this.target = target; this.ad = ad;
    }
    /**
     * Casts happen here, not in the constructor, so a target or ad that does not match kind fails
     * with ClassCastException only when a() runs.
     */
    @Override public void a() {
        switch (kind) {
            case 0: i_2.b((FiveAdCustomLayoutEventListener) target, (FiveAdCustomLayout) ad); break;
            default: i_2.b((FiveAdNativeEventListener) target, (FiveAdNative) ad); break;
        }
    }
}
