/*
 * Media player error handler for the vault video viewer that hides the anchor view and shows a
 * short toast.
 */
package com.syvinor.applock.feature.vault;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.syvinor.applock.R;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final View anchorView;
    public final VaultVideoViewerFragment fragment;

    public VideoErrorListener(View view, VaultVideoViewerFragment vaultVideoViewerFragment) {
        this.anchorView = view;
        this.fragment = vaultVideoViewerFragment;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.anchorView.setVisibility(View.GONE);
        Toast.makeText(this.fragment.requireContext(), R.string.SBUA1324, Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
