/*
 * Shows the foreground media notification for audio playback. startForeground decodes the cover
 * bitmap with Glide on the IO dispatcher, then posts on the main thread. The notification carries
 * previous, play/pause and next actions from the session delegate and a MediaStyle tied to the
 * session token. createChannel must have run before posting, since the builder refers to the
 * channel by id. stopForeground removes both the foreground state and the notification.
 */
package com.lorretix.apps.mika.page.audio.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.media.app.NotificationCompat
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.lorretix.videoplayer.audio.BAFAudioPlayService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FMAudioNotification {
    /**
     * The same id is used by createChannel and by the builder, so the two must match.
     */
    private const val fmAudioChannel = "fm_audio_channel"
    private const val fmAudioChannelDesc = "Mika音频"
    /**
     * A fixed id means each post replaces the earlier notification instead of adding another. It
     * is also the PendingIntent request code.
     */
    private const val fmAudioNotificationId = 20230810
    /**
     * An in-memory flag, so it resets with the process.
     */
    private var channelCreated = false;

    fun startForeground(
        service: BAFAudioPlayService,
        title: String,
        data: BAFAudioPlayData,
        sessionDelegate: AudioMediaSessionDelegate
    ) {
        // Each call launches in a new main-thread scope. Glide's blocking get runs on IO, and
        // postNotification resumes on the main thread.
        MainScope().launch {
            val cover = withContext(Dispatchers.IO) {
                try {
                    // RGB_565 uses 2 bytes per pixel instead of 4. At 3x density, 128dp is 384px,
                    // and 384 × 384 × 2 gives 294,912 bytes.
                    val coverSize = DimenUtils.dimenToPx(R.dimen.dp_128)
                    Glide.with(service)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(coverSize, coverSize)
                        .load(data.musicIcon)
                        .submit().get() as Bitmap
                } catch (e: Throwable) {
                    // Any failure, such as a bad or null icon URL, yields a null bitmap, so the
                    // notification is still posted without a large icon.
                    e.printStackTrace()
                    null
                }
            }
            postNotification(
                service = service,
                title = title,
                data = data,
                bitmap = cover,
                sessionDelegate = sessionDelegate
            )
        }
    }

    private fun getPlayPauseIcon(): Int {
        // The icon offers the action for the state when the notification is built: play while
        // paused (isAudioPrepared), else pause. A play-state change must post again to update it.
        return if (FMAudioControl.isAudioPrepared(FMAudioControl.currentAudio)) {
            R.drawable.mk_notification_play
        } else {
            R.drawable.mk_notification_pause
        }
    }

    private fun postNotification(
        service: BAFAudioPlayService,
        title: String,
        bitmap: Bitmap?,
        data: BAFAudioPlayData,
        sessionDelegate: AudioMediaSessionDelegate
    ) {
        val intent = Intent(service, MainActivity::class.java)
        // FLAG_IMMUTABLE meets the mutability requirement on newer Android versions.
        // FLAG_UPDATE_CURRENT refreshes an existing intent that has the same request code.
        val pendingIntent = PendingIntent.getActivity(
            service,
            fmAudioNotificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val session = sessionDelegate.session

        // The compact-view indices 0, 1 and 2 refer to the three addAction calls below, in order.
        // Reordering or removing actions must keep these indices valid. A null session gives a
        // null token.
        val style = NotificationCompat.MediaStyle()
            .setShowActionsInCompactView(0, 1, 2)
            .setMediaSession(session?.sessionToken)

        val builder = androidx.core.app.NotificationCompat.Builder(service, fmAudioChannel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(bitmap)
            .setContentTitle(title)
            .setContentText(data.musicName)
            .setContentIntent(pendingIntent)
            .addAction(
                R.drawable.mk_notification_previous,
                "previous",
                sessionDelegate.createSkipPreviousIntent(service)
            )
            .addAction(
                getPlayPauseIcon(),
                "play",
                sessionDelegate.createPlayPauseIntent(service)
            )
            .addAction(
                R.drawable.mk_notification_next,
                "next",
                sessionDelegate.createSkipNextIntent(service)
            )
            .setStyle(style)
            .setOngoing(true)
            .setPriority(3)
        try {
            // startForeground can throw, for example when a background start is not allowed. The
            // error is logged and the service carries on without a notification.
            service.startForeground(fmAudioNotificationId, builder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun stopForeground(service: Service) {
        try {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * IMPORTANCE_LOW shows the notification without sound.
     */
    fun createChannel(context: Context) {
        if (channelCreated) {
            return
        }
        channelCreated = true;
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            fmAudioChannel,
            fmAudioChannelDesc,
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)
    }
}
