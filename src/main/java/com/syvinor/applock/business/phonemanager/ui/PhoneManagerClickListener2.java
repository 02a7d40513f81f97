/*
 * Click listener whose kind selects the action. Kind 0 moves the shared phone-manager state to
 * JunkClean when any scanned group has a checked child item. Kind 1 starts the billing manager's
 * lending purchase management. Kinds 2 and 3 only read a companion or a constant, and any other
 * kind does nothing.
 */
package com.syvinor.applock.business.phonemanager.ui;

import android.view.View;

import com.syvinor.applock.billing.BillingManager;
import com.syvinor.applock.billing.MemberShipActivity;
import com.syvinor.applock.business.phonemanager.JunkItem;
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum;

import app.activity.BaseActivity;
import app.dialog2.TwoButtonOverlay;
import app.junk.JunkScanState;
import app.junk.JunkScanner;

public final class PhoneManagerClickListener2 implements View.OnClickListener {
    public final int kind;

    public PhoneManagerClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                JunkListFragment.Companion companion = JunkListFragment.Companion;
                // moves on to cleaning only when some child item is checked
                int size = JunkScanner.INSTANCE.getScanDataList().size();
                boolean isChecked = false;
                // The break below leaves only the inner loop, so later groups are still visited,
                // but isChecked never goes back to false. For groups with 2 and 3 children where
                // only the first group's second child is checked, the inner loop stops at j = 1,
                // the second group is still scanned, and the result stays true.
                for (int i = 0; i < size; i++) {
                    // The list is read from the scanner singleton on each access, so all lookups
                    // see whatever list it holds during this click.
                    int childSize = ((JunkItem) JunkScanner.INSTANCE.getScanDataList().get(i)).getChildScanDataList().size();
                    for (int j = 0; j < childSize; j++) {
                        if (((JunkItem) ((JunkItem) JunkScanner.INSTANCE.getScanDataList().get(i))
                                .getChildScanDataList().get(j)).isChecked()) {
                            isChecked = true;
                            break;
                        }
                    }
                }
                // With an empty scan list or nothing checked, isChecked stays false and the click
                // leaves the state unchanged.
                if (isChecked) {
                    JunkScanState.INSTANCE.getPhoneManagerEnum().setValue(PhoneManagerEnum.JunkClean);
                }
                break;
            case 1:
                MemberShipActivity.Companion launcher = MemberShipActivity.Companion;
                // The companion read above has no effect; only this call acts on a kind 1 click.
                BillingManager.INSTANCE.lendingPurchaseManage();
                break;
            case 2:
                BaseActivity.Companion companion2 = BaseActivity.Companion;
                break;
            case 3:
                int defaultValue = TwoButtonOverlay.DEFAULT_VALUE;
                break;
            default:
                // Every kind above 3 lands here.
                // The lock-screen state this kind once changed has no holder in this version.
                break;
        }
    }
}
