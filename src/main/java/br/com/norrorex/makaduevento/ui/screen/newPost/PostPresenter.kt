/*
 * Drives a screen for composing and editing posts: it requests media permissions, opens the
 * gallery picker or the camera, decodes picked images into bitmaps, and submits new or edited
 * posts through PostRepository. The picker and camera are started with startActivityForResult
 * using the caller's request code, so their results go back to the hosting activity. A granted
 * permission result loops back into openMediaChooser. onStart opens a Realm instance and fills the
 * user fields, and onFinish closes that instance, so onStart must run first. photoLocation keeps
 * the path of the file the camera was told to write into.
 */
package br.com.norrorex.makaduevento.ui.screen.newPost

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.repository.post.PostRepository
import br.com.norrorex.makaduevento.data.repository.user.profile.UserProfileRepository
import br.com.norrorex.makaduevento.utils.createImageFileForCamera
import br.com.norrorex.makaduevento.utils.decodeSampledBitmapFromInputStream
import br.com.norrorex.makaduevento.utils.persistImage
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.snack

import io.realm.Realm

import java.io.File
import java.io.IOException
import java.io.InputStream

class PostPresenter(val viewContract: PostViewContract) : PostPresenterContract {
    /**
     * Assigned in onStart and closed in onFinish; calling onFinish before onStart throws
     * UninitializedPropertyAccessException.
     */
    lateinit var realm: Realm

    /**
     * Stays empty until openCamera creates a file, and is overwritten on each camera launch.
     */
    override var photoLocation: String = ""

    override fun requestPermission(requestCode: Int, permissions: Array<String>) {
        ActivityCompat.requestPermissions(viewContract.returnActivityInstance(), permissions, requestCode)
    }

    override fun handleOnRequestMediaPermissionResult(permissions: Array<out String>,
                                                      grantResults: IntArray, requestCode: Int) {
        val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // `all` returns true on an empty array, so the isNotEmpty check is needed to send an empty
        // result to the permission message instead of the picker.
        if (grantResults.isNotEmpty() && allGranted) {
            // On success the gallery opens with the same request code that was used for the
            // permission request.
            openMediaChooser(requestCode)
        } else {
            viewContract.showPermissionNeededMessage()
        }
    }

    override fun openMediaChooser(requestCode: Int) {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        viewContract.returnActivityInstance().startActivityForResult(photoPickerIntent, requestCode)
    }

    override fun attachMedia(inputStream: InputStream): Bitmap {
        return decodeSampledBitmapFromInputStream(inputStream, 80)
    }

    override fun onStart() {
        // The instance opened here is the one onFinish closes.
        realm = Realm.getDefaultInstance()
        val user = UserProfileRepository(viewContract.getRootView(),
                viewContract.returnContext()).getUser()
        // With no stored user, the fields are left as they are.
        if (user != null) {
            viewContract.fillUserFields(user)
        }
    }

    override fun openCamera(requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app able to capture images, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(viewContract.returnContext().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            var photoURI: Uri? = null
            try {
                // On IOException photoFile stays null, so after the error snack the camera is not
                // launched.
                photoFile = createImageFileForCamera(viewContract.returnContext())
            } catch (ex: IOException) {
                // Error occurred while creating the File
                snack(viewContract.getRootView(),
                        viewContract.returnContext().getString(R.string.str_message_error_default))
            }

            if (photoFile != null) {
                // The path is stored before launching because the camera writes into this file
                // through EXTRA_OUTPUT.
                photoLocation = photoFile.absolutePath

                // The authority is the package name plus ".provider", so a FileProvider must be
                // declared under that exact authority.
                photoURI = FileProvider.getUriForFile(viewContract.returnContext(),
                        viewContract.returnContext().packageName + ".provider",
                        photoFile)

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                viewContract.returnActivityInstance().startActivityForResult(takePictureIntent, requestCode)
            }
        }
    }

    override fun editPost(media: Bitmap?, eventId: String, postBody: String, postId: String) {
        // Unlike sendPost, editing rejects an empty body even when an image is given.
        if (postBody.isEmpty()) {
            viewContract.showEmptyPostMessage()
            return
        }
        var mediaFile: File? = null
        // The bitmap is written to a file first, and the repository receives that file rather than
        // the bitmap.
        if (media != null) mediaFile = persistImage(media, viewContract.returnContext())
        val whiteLabelConfigDTO: WhiteLabelDTO? = getWhiteLabel()
        // Without a white-label configuration the edit is aborted with the generic error message.
        if (whiteLabelConfigDTO == null) {
            snack(viewContract.getRootView(),
                    viewContract.returnContext().getString(R.string.str_message_error_default))
            return
        } else {
            // Only the configuration's typeId is passed here, while newPost receives the whole
            // DTO.
            PostRepository().editPost(
                    eventId,
                    postBody,
                    viewContract,
                    postId,
                    whiteLabelConfigDTO.typeId,
                    mediaFile)
        }
    }

    override fun onFinish() {
        realm.close()
    }

    override fun sendPost(media: Bitmap?, text: String) {
        // A new post needs at least one of an image or text; either one alone is accepted.
        if (media == null && text.isEmpty()) {
            viewContract.showEmptyPostMessage()
            return
        }
        var mediaFile: File? = null
        if (media != null) mediaFile = persistImage(media, viewContract.returnContext())
        val whiteLabelConfigDTO: WhiteLabelDTO? = getWhiteLabel()
        if (whiteLabelConfigDTO == null) {
            snack(viewContract.getRootView(),
                    viewContract.returnContext().getString(R.string.str_message_error_default))
            return
        } else {
            PostRepository().newPost(text, viewContract, whiteLabelConfigDTO, mediaFile)
        }
    }
}
