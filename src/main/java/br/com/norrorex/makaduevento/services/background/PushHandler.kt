/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a local notification titled with
 * the app name. Tapping the notification opens SplashScreenActivity. Only the body of the
 * notification payload is used: data payloads are ignored, and a message with no notification part
 * gets empty text. The remaining overrides only call the superclass.
 */
package br.com.norrorex.makaduevento.services.background

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.splashScreen.SplashScreenActivity
import br.com.norrorex.makaduevento.utils.logD
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushHandler : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        logD("Message Received")
        sendNotification(message.notification?.body)
    }

    fun sendNotification(messageBody: String?) {
        val intent = Intent(this, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap opens the splash
        // screen a single time.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            intent, PendingIntent.FLAG_ONE_SHOT
        )
        val pushBuilder = NotificationCompat.Builder(this)
            .setContentText(messageBody ?: "")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setVibrate(longArrayOf(500, 1500, 750, 1500, 500))
            .setContentIntent(pendingIntent)
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification = pushBuilder.build()
        // The fixed id 0 means each new push replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(0, notification)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageSent(p0: String) {
        super.onMessageSent(p0)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onSendError(p0: String, p1: Exception) {
        super.onSendError(p0, p1)
    }
}
