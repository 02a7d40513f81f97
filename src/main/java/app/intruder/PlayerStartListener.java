/*
 * Starts a MediaPlayer as soon as it reports being prepared, so playback begins when asynchronous
 * preparation finishes.
 */
package app.intruder;

import android.media.MediaPlayer;

public final class PlayerStartListener implements MediaPlayer.OnPreparedListener {
   @Override
   public final void onPrepared(MediaPlayer player) {
      player.start();
   }
}
