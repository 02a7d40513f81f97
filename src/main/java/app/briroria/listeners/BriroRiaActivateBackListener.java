/*
 * Click handler that sends a button press to the activate activity's onBackPressed, so the button
 * acts like the system Back key.
 */
package app.briroria.listeners;

import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaActivateActivity;

public final class BriroRiaActivateBackListener
  implements View.OnClickListener
{
  public final BriroRiaActivateActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    activity.onBackPressed();
  }
  
  public BriroRiaActivateBackListener(BriroRiaActivateActivity paramBriroRiaActivateActivity)
  {
    activity = paramBriroRiaActivateActivity;
  }
}
