/*
 * Exercises the profile screen for the signed-in user and for another user. The user's own profile
 * loads server fields and saves edits both locally and in the server row. Another user's profile
 * is read-only and has a chat shortcut. A picture from the gallery or the camera is uploaded once
 * permissions are granted, and deleting the account removes the server row and logs out. Dialog
 * items are picked through the latest AlertDialog's list, and activity results and permission
 * answers are fed in by hand through Robolectric's shadows.
 */
package br.com.norrorex.makaduevento.ui.screen.userProfile

import br.com.norrorex.makaduevento.JOAO
import br.com.norrorex.makaduevento.click
import br.com.norrorex.makaduevento.snack
import android.Manifest.permission.*
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.View.GONE
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.screen.splashScreen.SplashScreenActivity
import br.com.norrorex.makaduevento.utils.getUser
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class UserProfileActivityTest : AppTest() {
    /**
     * Image bytes served for the picked gallery URI and written to the camera's photo file.
     */
    private val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

    /**
     * Signs in before the activity is built, so USER has a session; the userId extra chooses whose
     * profile opens.
     */
    private fun profile(userId: String): UserProfileActivity {
        signIn()
        return Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("userId", userId)).setup().get()
    }

    private fun Activity.field(id: Int) = findViewById<EditText>(id)

    /**
     * Picks the item at that position in the latest dialog. As the tests use them, the picture
     * dialog has gallery at 0 and camera at 1, and the account dialog has cancel at 0 and delete
     * at 1.
     */
    private fun pick(item: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)

    @Test
    fun ownProfileShowsServerFieldsAndSavesEdits() {
        server.rows("users")[0].addProperty("jobTitle", "Professora")
        val screen = profile(USER)
        idleUntil { screen.field(R.id.tiet_job_title_user_profile).text.toString() == "Professora" }
        assertEquals(GONE, screen.findViewById<View>(R.id.iv_chat_icon).visibility)
        screen.field(R.id.tiet_name_user_profile).setText("Mariana")
        screen.click(R.id.inc_btn_save_changes)
        idleUntil { screen.snack() == app.getString(R.string.str_message_profile_updated) }
        assertTrue(screen.isFinishing)
        assertEquals("Mariana", getUser(USER)!!.name)
        idleUntil { server.rows("users")[0]["name"].asString == "Mariana" }
    }

    @Test
    fun anotherUsersProfileIsReadOnlyAndItsChatIconOpensTheChat() {
        val screen = profile(JOAO)
        idleUntil { screen.field(R.id.tiet_name_user_profile).text.toString() == "João" }
        assertFalse(screen.field(R.id.tiet_name_user_profile).isEnabled)
        assertEquals(List(3) { GONE }, listOf(R.id.inc_btn_save_changes, R.id.btn_delete_account, R.id.iv_edit_profile_picture_button)
            .map { screen.findViewById<View>(it).visibility })
        screen.click(R.id.iv_chat_icon)
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(listOf(JOAO, "João"), listOf(chat.getStringExtra("userIdChat"), chat.getStringExtra("userNameChat")))
    }

    @Test
    fun pictureFromGalleryOrCameraAfterPermissionsIsUploaded() {
        val screen = profile(USER)
        val storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        screen.click(R.id.iv_user_profile_picture)
        pick(0)
        assertArrayEquals(storage, shadowOf(screen).lastRequestedPermission.requestedPermissions)
        // Both permissions denied gives the denied message. Granting both then starts the gallery
        // pick with no second tap, which the next line reads.
        screen.onRequestPermissionsResult(999, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertEquals(app.getString(R.string.str_message_permission_denied), screen.snack())
        screen.onRequestPermissionsResult(999, storage, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val gallery = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val image = Uri.parse("content://media/1")
        // Robolectric's content resolver returns these bytes when the screen opens the picked URI.
        shadowOf(app.contentResolver).registerInputStream(image, png.inputStream())
        shadowOf(screen).receiveResult(gallery, RESULT_OK, Intent().setData(image))
        idleUntil { getUser(USER)!!.profilePicture.isNotEmpty() }
        val first = getUser(USER)!!.profilePicture
        // With the permissions already granted, picking the camera starts the capture at once.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        screen.click(R.id.iv_edit_profile_picture_button)
        pick(1)
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // No camera app writes a file under Robolectric, so the test puts the bytes where the
        // presenter says the photo goes before returning RESULT_OK.
        File(screen.presenterContract.getPhotoLocation()).writeBytes(png)
        shadowOf(screen).receiveResult(camera, RESULT_OK, Intent())
        idleUntil { getUser(USER)!!.profilePicture != first }
        assertEquals(1, server.rows("profilePictures").size)
    }

    @Test
    fun deleteAccountDialogCancelsOrDeletesAndLogsOut() {
        val screen = profile(USER)
        screen.click(R.id.btn_delete_account)
        pick(0)
        // Item 0 only closes the dialog, so the account is still there for the second attempt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        screen.click(R.id.btn_delete_account)
        pick(1)
        // The emptied token shows that deletion was followed by logout; the splash is then the
        // next started activity.
        idleUntil { getUserToken(app).isEmpty() }
        assertTrue(server.rows("users").none { it["id"].asString == USER })
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
