/*
 * Handles a long press on the screen activity's touch layout. Outside popup mode it shows a
 * message for one second, hides the dark view with a fade-out, and 1.5 s later opens settings
 * through BriroRiaStartSettingRunnable. In popup mode it sends a broadcast whose extra is this
 * activity's canonical class name set to true, then closes the popup.
 */
package app.briroria.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

import app.log.LogUtil;
import app.strings.StringResources;

public final class BriroRiaScreenLongClickListener
  implements View.OnLongClickListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final boolean onLongClick(View paramView)
  {
    BriroRiaScreenActivity localScreen = screen;
    // The listener removes itself first, so a second long press cannot queue the delayed
    // navigation again.
    localScreen.touchLayout.setOnLongClickListener(null);
    if (!localScreen.isForPopup)
    {
      try
      {
        // Cancels any pending hide so the 1000 ms timer below starts fresh.
        localScreen.handler.removeCallbacks(localScreen.hideMessageRunnable);
      }
      catch (Exception localException)
      {
        LogUtil.error(localException);
      }
      StringResources.instance.set(localScreen.messageText, R.string.SBUA0067);
      localScreen.messageText.setTextColor(Color.parseColor("#1f88e4"));
      localScreen.messageText.setVisibility(0);
      localScreen.handler.postDelayed(localScreen.hideMessageRunnable, 1000L);
      localScreen.darkView.setVisibility(8);
      localScreen.darkView.setAnimation(localScreen.fadeOutAnimation);
      new Handler().postDelayed(new BriroRiaStartSettingRunnable(localScreen), 1500L);
    }
    else
    {
      // Popup mode: broadcast the unlock and close the popup
      try
      {
        localScreen.sendBroadcast(new Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK").putExtra(BriroRiaScreenActivity.class.getCanonicalName(), true));
      }
      catch (NullPointerException localNullPointerException)
      {
        localNullPointerException.printStackTrace();
      }
      localScreen.closeActivityPopup();
    }
    // Returning false leaves the long click unconsumed, so the view may still treat the release as
    // a click.
    return false;
  }
  
  public BriroRiaScreenLongClickListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
