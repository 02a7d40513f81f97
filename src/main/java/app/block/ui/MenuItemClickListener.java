/*
 * Handles clicks for the block screen's overflow menu, and the mode fixed at construction chooses
 * the role. Mode 0 closes the dropdown, and mode 1 logs the tap and shows the menu frame. Any
 * other mode acts on a list row: it takes the clicked row's adapter position, looks up that item's
 * string resource id and runs the matching action.
 */
package app.block.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.BlockAnalytics;
import app.lock.security.SecurityController;
import app.recycler.RecyclerViewHelper;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.appblock.BlockSurfaceController;
import app.lock.security.SecurityType;
import com.syvinor.applock.business.menu.MenuData;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;

import java.util.ArrayList;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int mode;
    public final OverflowMenuController menu;

    public MenuItemClickListener(final OverflowMenuController menu, final int mode) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                this.menu.hideMenuDropdown();
                break;
            case 1: {
                BlockAnalytics.INSTANCE.authMenu3Dot();
                // The frame is made visible only when the root actually contains it.
                View menuLayout = this.menu.getRoot().findViewById(R.id.dls_framelayout_menu);
                if (menuLayout != null) {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                RecyclerView.ViewHolder viewHolder = RecyclerViewHelper.getViewHolder(view);
                OverflowMenuController menu = this.menu;
                if (viewHolder != null) {
                    // An unbound holder gives RecyclerView.NO_POSITION (-1). The list lookup below
                    // then throws, the catch swallows the exception, and the dropdown is still
                    // hidden at the end.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    try {
                        ArrayList menuItems = menu.getItems();
                        Context context = menu.getContext();
                        int resId = ((MenuData) menuItems.get(adapterPosition)).getResId();
                        if (resId == R.string.SBUA0173) {
                            BlockAnalytics.INSTANCE.authMenuOtherWay();
                            menu.getOnSwitchToPinOrPattern().invoke();
                        } else if (resId == R.string.SBUA0174) {
                            BlockAnalytics.INSTANCE.authMenuFindPassword();
                            menu.hideMenuDropdown();
                            // The block surface is force-dismissed before the recovery screen
                            // starts. The bundle carries the package name, the source tag
                            // "BlockScreen" and the current fingerprint flag.
                            BlockSurfaceController.INSTANCE.forceDismissBlockSurface();
                            Bundle bundle = new Bundle();
                            bundle.putString("appPackageName", menu.getAppPackageName());
                            bundle.putString("isFrom", "BlockScreen");
                            bundle.putBoolean("useFingerPrint",
                                    (Boolean) SecurityController.INSTANCE.isFingerPrintMode().getValue());
                            Intent intent = new Intent(context, ForgotPasswordActivity.class);
                            intent.putExtras(bundle);
                            intent.addFlags(2088763392);
                            context.startActivity(intent);
                        } else if (resId == R.string.SBUA0036 || resId == R.string.SBUA0185) {
                            AppPreference preference = AppPreference.INSTANCE;
                            if (preference.isPatternVisible()) {
                                BlockAnalytics.INSTANCE.authMenuPatternVisible();
                            } else {
                                BlockAnalytics.INSTANCE.authMenuPatternHidden();
                            }
                            // Analytics records the state before the toggle. For example, if the
                            // pattern was visible, authMenuPatternVisible is logged and the flag
                            // becomes false.
                            preference.setPatternVisible(!preference.isPatternVisible());
                            // The pattern view is rebound only when the stored lock type equals
                            // the Pattern type's number; other lock types just keep the new
                            // preference.
                            if (SP.instance.getLockscreen_lockType(context) == SecurityType.Pattern.getNo()) {
                                menu.getOnRebindPattern().invoke();
                            }
                        }
                    } catch (Exception e) {}
                }
                // Runs on every path of this branch, including a missing view holder or a caught
                // exception, so the dropdown does not stay open after a row click.
                menu.hideMenuDropdown();
                break;
            }
        }
    }
}
