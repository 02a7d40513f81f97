/*
 * Tears down the screen activity's overlay in three steps: detach rootLayout from the
 * windowManager, clear its children, then finish the activity unless it is already destroyed. Each
 * step has its own try block, so a failure in one is logged and the later steps still run.
 */
package app.briroria.listeners;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

import app.log.LogUtil;

public final class BriroRiaScreenCleanupRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void run()
  {
    BriroRiaScreenActivity localScreen = screen;
    // Detaching is skipped if either the window manager or the root layout was never set.
    if ((localScreen.windowManager != null) && (localScreen.rootLayout != null)) {
      try
      {
        localScreen.windowManager.removeView(localScreen.rootLayout);
      }
      catch (Exception localException1)
      {
        LogUtil.error(localException1);
      }
    }
    try
    {
      if (localScreen.rootLayout != null) {
        localScreen.rootLayout.removeAllViews();
      }
    }
    catch (Exception localException2)
    {
      LogUtil.error(localException2);
    }
    try
    {
      if (!localScreen.isDestroyed()) {
        localScreen.finish();
      }
    }
    catch (Exception localException3)
    {
      LogUtil.error(localException3);
    }
  }
  
  public BriroRiaScreenCleanupRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
