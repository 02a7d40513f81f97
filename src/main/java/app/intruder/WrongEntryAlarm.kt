package app.intruder

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import app.log.LogUtil as ErrorLogger
import com.syvinor.applock.appbase.storage.AppPreference

/** The alarm sound played when the wrong-entry limit is reached, and its sound setting. */
object WrongEntryAlarm {
    private var player: MediaPlayer? = null

    /** Plays the chosen sound (or the default alarm tone) in a loop when the alarm is on. */
    fun onAttemptLimitReached(context: Context) {
        if (!AppPreference.isWrongEntryAlarmEnabled) return
        val chosen = AppPreference.wrongEntryAlarmSoundUri
        val sound = if (chosen.isNotEmpty()) Uri.parse(chosen) else defaultSoundUri()
        if (sound != null) start(context, sound, true)
    }

    @JvmStatic
    fun defaultSoundUri(): Uri? =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    @JvmStatic
    @Synchronized
    fun start(context: Context, sound: Uri, looping: Boolean) {
        stop()
        try {
            player = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
                )
                setDataSource(context.applicationContext, sound)
                isLooping = looping
                prepare()
                start()
            }
        } catch (t: Throwable) {
            ErrorLogger.e(t)
            stop()
        }
    }

    @Synchronized
    fun stop() {
        val current = player ?: return
        player = null
        runCatching { if (current.isPlaying) current.stop() }
        runCatching { current.release() }
    }

    /** Title of the chosen sound, or null when none is chosen or it cannot be read. */
    fun soundTitle(context: Context): String? {
        val chosen = AppPreference.wrongEntryAlarmSoundUri
        if (chosen.isEmpty()) return null
        return runCatching { RingtoneManager.getRingtone(context, Uri.parse(chosen))?.getTitle(context) }.getOrNull()
    }

    /** True for tones from the system's media store or settings provider. */
    fun isSystemTone(uri: Uri): Boolean =
        uri.scheme == "content" && (uri.authority == MediaStore.AUTHORITY || uri.authority == "settings")
}
