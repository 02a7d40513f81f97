/*
 * Closes the spotlight through h_2.with(screen) and then calls the screen's setUpListeners.
 * Because of this order, the listeners are installed only after closeSpotlight returns.
 */
package app.briroria.listeners;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

import g.k.a.h_2;

public final class BriroRiaSpotlightCloseRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void run()
  {
    BriroRiaScreenActivity localBriroRiaScreenActivity = screen;
    h_2.with(localBriroRiaScreenActivity).closeSpotlight();
    localBriroRiaScreenActivity.setUpListeners();
  }
  
  public BriroRiaSpotlightCloseRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
