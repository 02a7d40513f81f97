/*
 * Stand-in for the parts of ExoPlayer 2's StyledPlayerControlView that its obfuscated listeners
 * reach (ExoPlayer 2's internals are not served under these names). It keeps the player, the
 * settings popup and the settings lists, and opens a list in the popup below an anchor view.
 */
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

public class ControlViewState {
    public View view;
    public Player p0;
    public SettingsAdapter f;
    public RecyclerView.Adapter<?> g;
    public RecyclerView.Adapter<?> i;
    public PopupWindow k;
    public RecyclerView list;
    public View z;

    public void dismiss() {
        k.dismiss();
    }

    public Resources getResources() {
        return view.getResources();
    }

    public void c(RecyclerView.Adapter<?> adapter, View anchor) {
        k.dismiss();
        if (list != null) {
            list.setAdapter(adapter);
        }
        k.showAsDropDown(anchor);
    }

    /** The settings list; each row shows a sub text. */
    public static class SettingsAdapter {
        public final String[] subTexts;

        public SettingsAdapter(int size) {
            subTexts = new String[size];
        }

        public void setSubTextAtPosition(int position, String text) {
            subTexts[position] = text;
        }
    }
}
