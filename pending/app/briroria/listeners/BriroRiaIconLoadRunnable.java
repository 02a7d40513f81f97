/*
 * Loads one app's icon into a list row. The position picks an entry from the adapter's appInfos,
 * its icon comes from the adapter's packageManager, and the settings activity's requestManager
 * loads it into the holder's iconView.
 */
package app.briroria.listeners;

import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

public final class BriroRiaIconLoadRunnable
  implements Runnable
{
  public final BriroRiaSettingActivity.AppListAdapter adapterHost;
  /**
   * The position is fixed when the runnable is built, but it is only looked up in appInfos when
   * run executes.
   */
  public final int position;
  public final BriroRiaSettingActivity.AppViewHolder holder;
  
  @Override
  public final void run()
  {
    BriroRiaSettingActivity.AppListAdapter localAppListAdapter = adapterHost;
    int i = position;
    localAppListAdapter.settingActivity.requestManager.load(localAppListAdapter.appInfos.get(i).loadIcon(localAppListAdapter.packageManager)).into(holder.iconView);
  }
  
  public BriroRiaIconLoadRunnable(BriroRiaSettingActivity.AppListAdapter paramAppListAdapter, int paramInt, BriroRiaSettingActivity.AppViewHolder paramAppViewHolder)
  {
    adapterHost = paramAppListAdapter;
    position = paramInt;
    holder = paramAppViewHolder;
  }
}
