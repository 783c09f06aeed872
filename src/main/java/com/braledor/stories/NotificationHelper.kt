/*
 * Sets up a single low-importance status notification channel on Android O and later, removing the
 * channel stored under the older id, then builds and posts notifications on that channel.
 * Constructing the helper registers the channel, so an instance should exist before its builders
 * are posted.
 */
package com.braledor.stories

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * Wrapping base.applicationContext keeps the helper from holding an activity even when one is
 * passed in.
 */
class NotificationHelper(base: Context) : ContextWrapper(base.applicationContext) {

    private val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        val list = ArrayList<NotificationChannel>()
        // Channels exist only from API 26, and below that the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list.add(createStatusChannel())
            deleteGeneralChannel()
            notificationManager.createNotificationChannels(list)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createStatusChannel(): NotificationChannel {
        return NotificationChannel(NOTIFICATION_CHANNEL_ID_STATUS,
                "General",
                NotificationManager.IMPORTANCE_LOW)
    }

    // Removes the channel that was replaced by the status channel
    private fun deleteGeneralChannel() {
        notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID)
    }

    fun buildNotification(): NotificationCompat.Builder {
        val notification = NotificationCompat.Builder(applicationContext,
                NOTIFICATION_CHANNEL_ID_STATUS).apply {
            setSmallIcon(R.drawable.ic_content_cut)
            // This priority only takes effect below O; from O on, the channel's IMPORTANCE_LOW
            // governs.
            priority = NotificationCompat.PRIORITY_HIGH
            color = ContextCompat.getColor(this@NotificationHelper, R.color.colorPrimary)
        }
        return notification
    }

    fun showNotification(id: Int, notification: NotificationCompat.Builder) {
        // Posting again with the same id replaces the earlier notification instead of adding one.
        notificationManager.notify(id, notification.build())
    }

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "com.braledor.stories.general"
        /**
         * Expands to "com.braledor.stories.general.status", so it never matches the deleted channel
         * id.
         */
        const val NOTIFICATION_CHANNEL_ID_STATUS = "$NOTIFICATION_CHANNEL_ID.status"
    }
}
