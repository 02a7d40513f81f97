/*
 * Serves several membership screen callbacks through one Function0, and the kind fixed at
 * construction decides what invoke returns. Kind 0 returns a purchase source string, and kind 2
 * and the default return a Boolean. Kinds 1 and 3 act on the activity and return Unit. Callers
 * must cast the Object result to the type their kind produces.
 */
package app.billing;

import android.view.View;

import kotlin.jvm.functions.Function0;
import com.syvinor.applock.R;
import com.syvinor.applock.billing.MemberShipActivity;

import kotlin.Unit;
import kotlin.text.StringsKt;

// Callback serving several membership screen queries and actions, chosen by kind.
public final class MemberShipSourceProvider implements Function0 {
    public final int kind;
    public final MemberShipActivity activity;

    public MemberShipSourceProvider(MemberShipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MemberShipActivity memberShipActivity = this.activity;
        switch (kind) {
            case 0: {
                MemberShipActivity.Companion Launcher = MemberShipActivity.Companion;
                String stringExtra = memberShipActivity.getIntent().getStringExtra("extra_purchase_source");
                if (stringExtra != null) {
                    // A missing or blank extra falls back to "direct". For example, "  " is blank
                    // and becomes null, while " settings " is returned untouched, spaces included.
                    if (StringsKt.isBlank(stringExtra)) {
                        stringExtra = null;
                    }
                    if (stringExtra != null) {
                        return stringExtra;
                    }
                }
                return "direct";
            }
            case 1: {
                MemberShipActivity.Companion Launcher2 = MemberShipActivity.Companion;
                memberShipActivity.retryOwnedPriceLoad();
                return Unit.INSTANCE;
            }
            case 2: {
                MemberShipActivity.Companion Launcher3 = MemberShipActivity.Companion;
                return Boolean.valueOf(!memberShipActivity.isFinishing() && !memberShipActivity.isDestroyed());
            }
            case 3: {
                MemberShipActivity.Companion Launcher4 = MemberShipActivity.Companion;
                memberShipActivity.updatePlanCardBackgrounds();
                return Unit.INSTANCE;
            }
            default: {
                MemberShipActivity.Companion Launcher5 = MemberShipActivity.Companion;
                View findViewById = memberShipActivity.findViewById(R.id.msa_bill);
                // Zero is View.VISIBLE, so INVISIBLE, GONE, or a layout without msa_bill all give
                // false.
                return Boolean.valueOf(findViewById != null && findViewById.getVisibility() == 0);
            }
        }
    }
}
