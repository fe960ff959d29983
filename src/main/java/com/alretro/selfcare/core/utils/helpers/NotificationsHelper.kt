/*
 * Posts a notification for a downloaded PDF invoice, and first creates the notification channel if
 * the system has none under this id. Tapping the notification sends a view intent for the file.
 * The file name's hash is used as both the pending-intent request code and the notification id, so
 * downloading the same name again replaces the earlier notification.
 */
package com.alretro.selfcare.core.utils.helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alretro.selfcare.R

object NotificationsHelper {

    private const val INVOICE_DOWNLOAD_CHANNEL_ID = "invoice_download"

    fun enqueueDownloadNotification(context: Context, fileUri: Uri, fileName: String) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // When the channel already exists, creation is skipped, so the channel keeps its current
        // name and description.
        if (nm.getNotificationChannel(INVOICE_DOWNLOAD_CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                INVOICE_DOWNLOAD_CHANNEL_ID,
                context.getString(R.string.notification_channel_invoice_downloads),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.notification_channel_invoice_downloads_description)
            }

            nm.createNotificationChannel(channel)
        }

        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(fileUri, "application/pdf")
            // NEW_TASK lets the activity start from a non-activity context. The read grant lets
            // the viewer app open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // FLAG_UPDATE_CURRENT makes a later call with the same request code replace the intent
        // held by the existing pending intent.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val openPending = PendingIntent.getActivity(
            context,
            fileName.hashCode(),
            openIntent,
            pendingFlags
        )

        val notification = NotificationCompat.Builder(context, INVOICE_DOWNLOAD_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.invoice_downloaded_title))
            .setContentText(context.getString(R.string.invoice_downloaded_text, fileName))
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentIntent(openPending)
            .setAutoCancel(true)
            .build()

        // This id matches the request code above. For example, two downloads both named "inv.pdf"
        // share one notification slot.
        nm.notify(fileName.hashCode(), notification)
    }
}
