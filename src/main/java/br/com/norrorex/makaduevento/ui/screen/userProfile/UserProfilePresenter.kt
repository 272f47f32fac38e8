/*
 * Fills the profile screen for the signed-in user or for another user. It handles saving, account
 * deletion and a new picture from the camera or the gallery. Each data call goes through a new
 * UserProfileRepository built on the view's root and the context. openCamera records the file path
 * the camera writes to, and the screen reads it back through getPhotoLocation once the camera
 * returns.
 */
package br.com.norrorex.makaduevento.ui.screen.userProfile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.repository.user.profile.UserProfileRepository
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.createImageFileForCamera
import br.com.norrorex.makaduevento.utils.getUser
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.logout
import br.com.norrorex.makaduevento.utils.snack
import java.io.File

class UserProfilePresenter(val context: Context, val view: UserProfileViewContract) : UserProfilePresenterContract {
    /**
     * Empty until openCamera gets past file creation. It then holds the last file made, even if
     * the camera was cancelled.
     */
    private var photoPath = ""

    private fun repository() = UserProfileRepository(view.root, context)

    override fun onStart() {
    }

    /** The cached profile, then the server's. One's own has no chat icon; another's no save or delete. */
    override fun loadProfileToScreen(userId: String) {
        val activity = view.returnActivityInstance()
        // The profile counts as the signed-in user's when userId equals the stored user token.
        if (userId == getUserToken(context)) {
            activity.findViewById<View>(R.id.iv_chat_icon).hide()
        } else {
            activity.findViewById<View>(R.id.inc_btn_save_changes).hide()
            activity.findViewById<View>(R.id.btn_delete_account).hide()
        }
        // Shows the cached copy at once when there is one, then shows it again when the server
        // answers; both paths end in showProfile.
        loadProfile(userId)?.let { showProfile(it) }
        repository().loadUser(userId) { showProfile(it) }
    }

    private fun showProfile(user: UserLocal) {
        view.fillFields(user)
        view.setImage(user.profilePicture)
    }

    override fun loadProfile(userId: String?): UserLocal? = getUser(userId)

    override fun updateUser(user: UserLocal) = repository().updateUser(user)

    override fun deleteUser(token: String?) {
        // A null or empty token does nothing; logout runs from the repository's callback.
        if (!token.isNullOrEmpty()) repository().deleteUser(token) { logout(context) }
    }

    override fun uploadImage(file: File) =
        repository().uploadPicture(getUserToken(context), file) { view.setImage(it.profilePicture) }

    /** Opens the camera on a new file, or says a permission is missing. */
    override fun openCamera(requestCode: Int) {
        // Both the camera and the storage permission must be granted. If either is missing, the
        // message is shown and no file is created.
        if (arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).any {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }) return view.showPermissionNeededMessage()
        try {
            val photoFile = createImageFileForCamera(context)
            photoPath = photoFile.absolutePath
            // The file is shared through a FileProvider under the package name plus ".provider",
            // so the camera app gets a content URI rather than a file path.
            val photoUri = FileProvider.getUriForFile(context, context.packageName + ".provider", photoFile)
            view.returnActivityInstance().startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), requestCode
            )
        } catch (e: Exception) {
            // Any failure in making the file or starting the camera shows the default error;
            // photoPath may already hold the new file's path.
            view.root.snack(context.getString(R.string.str_message_error_default))
        }
    }

    override fun openMediaChooser(requestCode: Int) =
        view.returnActivityInstance().startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), requestCode)

    override fun requestPermission(requestCode: Int, permissions: Array<String>) =
        ActivityCompat.requestPermissions(view.returnActivityInstance(), permissions, requestCode)

    override fun handleOnRequestMediaPermissionResult(permissions: Array<out String>, grantResults: IntArray, requestCode: Int) {
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) openMediaChooser(requestCode)
        else view.showPermissionNeededMessage()
    }

    override fun getPhotoLocation(): String = photoPath
}
