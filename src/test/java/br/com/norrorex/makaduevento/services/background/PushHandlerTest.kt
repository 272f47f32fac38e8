/*
 * Builds PushHandler as a service and feeds it two RemoteMessages directly, then reads what the
 * shadow NotificationManager holds. The first message posts the app title and body, with a content
 * intent that opens SplashScreenActivity. The empty second message leaves one notification with
 * empty text.
 */
package br.com.norrorex.makaduevento.services.background

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.ui.screen.splashScreen.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushHandlerTest : AppTest() {

    @Test
    fun aPushPostsANotificationThatOpensTheSplashScreen() {
        val handler = Robolectric.buildService(PushHandler::class.java).create().get()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single() throws unless exactly one notification is posted, so the second message must
        // replace the first rather than add another.
        fun text() = posted.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        handler.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.e", "1")
            putString("gcm.notification.body", "Olá")
        }))
        val notification = posted.allNotifications.single()
        assertEquals("Makadu Evento", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("Olá", text())
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        handler.onMessageReceived(RemoteMessage(Bundle()))
        assertEquals("", text())
    }
}
