/*
 * Click handler that moves from the activate activity to the screen activity with the isForPopup
 * extra set to false. The screen then takes its non-popup branch, and the activate activity is
 * finished so Back does not return to it.
 */
package app.briroria.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaActivateActivity;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaActivateToScreenListener
  implements View.OnClickListener
{
  public final BriroRiaActivateActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    Activity localActivity = activity;
    localActivity.startActivity(new Intent(localActivity, BriroRiaScreenActivity.class).putExtra("isForPopup", false));
    localActivity.finish();
  }
  
  public BriroRiaActivateToScreenListener(BriroRiaActivateActivity paramBriroRiaActivateActivity)
  {
    activity = paramBriroRiaActivateActivity;
  }
}
