/*
 * Tab listener for BrateLinFragment that switches the view model between photo and video media and
 * then redraws the content; reselect and unselect are ignored.
 */
package com.syvinor.applock.feature.bratelin;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.c_2;
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind;

public final class BrateLinTabListener
    implements c_2
{
    public final BrateLinFragment fragment;

    public BrateLinTabListener(final BrateLinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        final BrateLinFragment fragment = this.fragment;
        // Position 1 selects Video; position 0, any other position, or a null tab falls back to
        // Photo.
        fragment.getViewModel().setTab(tab != null && tab.getPosition() == 1 ? ShrinkMediaKind.Video : ShrinkMediaKind.Photo);
        BrateLinFragment.refreshContentForCurrentState(fragment);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }
}
