package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.worker.DocFileWatcherWorker

/** Tells the user that new documents arrived; a tap opens the document browser behind the lock. */
object DocNotifier {
    const val CHANNEL_ID = "doc_watcher"
    const val ID = 9300

    fun show(context: Context, newDocs: List<DocFileWatcherWorker.NewDocument>) {
        if (newDocs.isEmpty()) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.doc_notify_channel), NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
        val intent = UnlockIntents.buildDocViewerUnlockIntent(context, UnlockIntents.ENTRY_SOURCE_PUSH)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context, ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val first = newDocs.first()
        val title = if (newDocs.size == 1) {
            context.getString(R.string.doc_notify_title_one, first.typeLabel)
        } else {
            context.getString(R.string.doc_notify_title_many, newDocs.size)
        }
        val text = newDocs.take(3).joinToString(", ") { it.name }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.applock_icon)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(newDocs.take(5).joinToString("\n") { it.name }))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        manager.notify(ID, builder.build())
    }
}
