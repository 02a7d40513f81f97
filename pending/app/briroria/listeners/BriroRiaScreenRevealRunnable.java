/*
 * Shows the screen's dark view again with its zoom-in animation. The screen is reached through the
 * SpotlightListener held here, and setVisibility(0) means View.VISIBLE.
 */
package app.briroria.listeners;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaScreenRevealRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity.SpotlightListener runnableState;
  
  @Override
  public final void run()
  {
    runnableState.screen.darkView.setVisibility(0);
    runnableState.screen.darkView.setAnimation(runnableState.screen.zoomInAnimation);
  }
  
  public BriroRiaScreenRevealRunnable(BriroRiaScreenActivity.SpotlightListener paramSpotlightListener)
  {
    runnableState = paramSpotlightListener;
  }
}
