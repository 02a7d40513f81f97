/*
 * Click handler that passes a press to the screen activity's onBackPressed, so an on-screen button
 * has the same effect as the system Back key.
 */
package app.briroria.listeners;

import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaScreenBackListener
  implements View.OnClickListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void onClick(View paramView)
  {
    screen.onBackPressed();
  }
  
  public BriroRiaScreenBackListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
