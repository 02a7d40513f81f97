/*
 * Switches the app between its default and fake launcher entries from the GalnoRo settings screen.
 * The clicked view's id picks the target and isGalnoRo is set to match. Only when the value
 * actually changes are the check marks swapped, the choice saved to AppPreferences2, the target
 * entry enabled, the other disabled, and leavePresets called. Clicking the option already selected
 * just reassigns the same value.
 */
package app.galnoro.listeners;

import android.view.View;
import android.widget.ImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

import app.log.LogUtil;
import app.preferences.AppPreferences2;

import java.util.ArrayList;

public final class GalnoRoChoiceListener
  implements View.OnClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    // Previous state, read before either branch overwrites isGalnoRo; it decides whether anything
    // changes.
    boolean bool = activity.isGalnoRo;
    switch (paramView.getId())
    {
    // Clicks from any other view id are ignored.
    default: 
      break;
    case R.id.fisa_iv_btnFake: 
      activity.isGalnoRo = true;
      // Reached only on a change from default to fake. The fake entry is enabled before the
      // default one is disabled.
      if (!bool)
      {
        ((ImageView)activity.findViewById(R.id.fisa_iv_fake_checked)).setVisibility(View.VISIBLE);
        ((ImageView)activity.findViewById(R.id.fisa_iv_default_checked)).setVisibility(View.GONE);
        AppPreferences2.instance.set_isGalnoRo(activity, activity.isGalnoRo);
        // disableActivity takes a list, so the single name to disable is wrapped in one.
        ArrayList<String> localArrayList = new ArrayList<>();
        localArrayList.add(activity.defaultActivityName);
        LogUtil.debug("packageName : com.syvinor.applock / activeName : " + activity.fakeActivityName);
        activity.enableActivityToChangeAppIconAndName(activity.fakeActivityName);
        activity.disableActivity(localArrayList);
        activity.leavePresets();
      }
      break;
    case R.id.fisa_iv_btnDefault: 
      activity.isGalnoRo = false;
      // Mirror of the fake branch: it runs only on a change from fake to default and enables the
      // default entry before disabling the fake one.
      if (bool)
      {
        ((ImageView)activity.findViewById(R.id.fisa_iv_fake_checked)).setVisibility(View.GONE);
        ((ImageView)activity.findViewById(R.id.fisa_iv_default_checked)).setVisibility(View.VISIBLE);
        AppPreferences2.instance.set_isGalnoRo(activity, activity.isGalnoRo);
        ArrayList<String> localArrayList = new ArrayList<>();
        localArrayList.add(activity.fakeActivityName);
        activity.enableActivityToChangeAppIconAndName(activity.defaultActivityName);
        activity.disableActivity(localArrayList);
        activity.leavePresets();
      }
      break;
    }
  }
  
  public GalnoRoChoiceListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
