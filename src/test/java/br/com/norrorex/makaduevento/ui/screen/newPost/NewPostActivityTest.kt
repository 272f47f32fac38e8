/*
 * Covers creating a post. From the timeline button of MainActivity, the started NewPostActivity
 * asks for storage permission, opens a picker and receives an image whose bytes are a PNG taken
 * from the server's postImages rows, then sends text with it. The stored post must carry the text,
 * the event as discussion id and one media, and the timeline then lists three rows. An empty post
 * is refused with a snackbar, adds nothing to the two existing posts and keeps the screen open.
 */
package br.com.norrorex.makaduevento.ui.screen.newPost

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Base64

class NewPostActivityTest : AppTest() {

    @Test
    fun aPostWithTextAndAGalleryImageShowsOnTheTimeline() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btn_new_post_timeline)
        val screen = Robolectric.buildActivity(NewPostActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.click(R.id.btn_new_post_gallery)
        assertArrayEquals(arrayOf(READ_EXTERNAL_STORAGE), shadowOf(screen).lastRequestedPermission.requestedPermissions)
        // The grant is recorded in the shadow app before the result callback reaches the activity.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        screen.onRequestPermissionsResult(997, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        val image = Uri.parse("content://media/1")
        val png = Base64.getDecoder().decode(server.rows("postImages")[0]["data"].asString)
        // The content resolver hands out the PNG bytes for the picked uri, so the activity can
        // read the chosen image.
        shadowOf(app.contentResolver).registerInputStream(image, png.inputStream())
        shadowOf(screen).receiveResult(pick, RESULT_OK, Intent().setData(image))
        screen.findViewById<EditText>(R.id.et_new_post_text).setText("Olá a todos")
        screen.click(R.id.btn_new_post_send)
        idleUntil { screen.isFinishing }
        val stored = server.rows("posts").last()
        assertEquals(listOf("Olá a todos", EVENT, 1), listOf(stored["text"].asString, stored["discussionId"].asString, stored["medias"].asJsonArray.size()))
        idleUntil { main.findViewById<RecyclerView>(R.id.rv_discussion_forum).rows().size == 3 }
    }

    @Test
    fun aPostWithNeitherTextNorImageIsRejected() {
        signIn()
        val screen = Robolectric.buildActivity(NewPostActivity::class.java).setup().get()
        screen.click(R.id.btn_new_post_send)
        advance(1)
        assertEquals(app.getString(R.string.str_message_empty_post), screen.snack())
        // The server still holds only its two initial posts.
        assertEquals(2, server.rows("posts").size)
        assertFalse(screen.isFinishing)
    }
}
