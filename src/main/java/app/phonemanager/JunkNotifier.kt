/*
 * Posts a grouped pair of notifications in one call: first a group summary with id 2140, then a
 * child with id 2141. The child shows a custom RemoteViews layout and opens CleanManagerActivity
 * when tapped. On API 26 and above, the shared channel and group are registered before each
 * notification is built. Both notifications carry the same group key and the same channel ID.
 */
package app.phonemanager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat as ColorCompat

object JunkNotifier {
   fun notiJunk(context: Context) {
      val channelName = context.getString(R.string.SBUA0001)
      // The same NotificationManager is used for channel setup and for posting both notifications.
      val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

      // Channels exist only from API 26; on older versions NotificationCompat ignores the channel
      // ID given to the builder.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notifyManager.createNotificationChannelGroup(
         NotificationChannelGroup(
            "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER",
            "CHANNEL_ID_PHONE_MANAGER"
         )
      )
      val notifyChannel = NotificationChannel(
         "CHANNEL_ID_PHONE_MANAGER",
         channelName,
         NotificationManager.IMPORTANCE_DEFAULT
      )
      notifyChannel.setDescription(channelName)
      notifyChannel.setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
      notifyChannel.enableLights(true)
      notifyChannel.setLightColor(Color.BLUE)
      notifyChannel.setShowBadge(true)
      notifyManager.createNotificationChannel(notifyChannel)
      }
      // This is the group summary, and GROUP_ALERT_CHILDREN makes only child notifications sound
      // or vibrate, so the summary stays silent.
      val notification = NotificationCompat.Builder(context, "CHANNEL_ID_PHONE_MANAGER")
         .setSmallIcon(R.drawable.noti_lock_icon)
         .setColor(ColorCompat.getColor(context, R.color.mainNavyColor))
         .setAutoCancel(true)
         .setContentTitle(channelName)
         .setNumber(0)
         .setGroupSummary(true)
         .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
         .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
         .setWhen(0L)
         .setTicker("")
         .build()

      // Each notification has its own id, so both stay visible together, and a later call replaces
      // each one in place.
      notifyManager.notify(2140, notification)
      // NEW_TASK is set because the activity is started from a notification and not from an
      // existing activity; the extra tells the activity which entry point was used.
      val notificationIntent = Intent(context, CleanManagerActivity::class.java)
         .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
         .putExtra(PhoneManagerEnum.name, PhoneManagerEnum.JunkIntro.no)
      val title = context.getString(R.string.SBUA0195)
      // The layout must contain the iv_icon and tv_title views, or the two setter calls below fail
      // when the notification is shown.
      val view = RemoteViews(context.getPackageName(), R.layout.layout_junk_notification)
      view.setImageViewResource(R.id.iv_icon, R.drawable.junk_clean_icon)
      view.setTextViewText(R.id.tv_title, title)
      // FLAG_MUTABLE, plus FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT on API 34 and above
      val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT else PendingIntent.FLAG_MUTABLE
      // The request code equals the extra's value; without FLAG_UPDATE_CURRENT, an existing
      // matching PendingIntent is returned as it is.
      val pendingIntent = PendingIntent.getActivity(
         context, PhoneManagerEnum.JunkIntro.no, notificationIntent, pendingFlags
      )
      // This registers the same channel ID again, now with the junk title as its name and
      // description.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notifyManager.createNotificationChannelGroup(
         NotificationChannelGroup(
            "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER",
            "CHANNEL_ID_PHONE_MANAGER"
         )
      )
      val junkChannel = NotificationChannel("CHANNEL_ID_PHONE_MANAGER", title, NotificationManager.IMPORTANCE_DEFAULT)
      junkChannel.setDescription(title)
      junkChannel.setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
      junkChannel.enableLights(true)
      junkChannel.setLightColor(Color.BLUE)
      junkChannel.setShowBadge(true)
      notifyManager.createNotificationChannel(junkChannel)
      }
      // This builder leaves out setGroupSummary, so the notification joins the group as a child
      // under the summary; autoCancel removes it once it is tapped.
      val junkNotification = NotificationCompat.Builder(context, "CHANNEL_ID_PHONE_MANAGER")
         .setSmallIcon(R.drawable.noti_lock_icon)
         .setColor(ColorCompat.getColor(context, R.color.mainNavyColor))
         .setAutoCancel(true)
         .setContentTitle(title)
         .setNumber(0)
         .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
         .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
         .setWhen(0L)
         .setCustomContentView(view)
         .setTicker("")
         .setContentIntent(pendingIntent)
         .build()

      notifyManager.notify(2141, junkNotification)
   }
}
