/*
 * Presenter side of the new-post screen: permissions, picking or shooting an image, decoding it,
 * and sending or editing a post. photoLocation is the file the camera result is read from.
 */
package br.com.norrorex.makaduevento.ui.screen.newPost

import android.graphics.Bitmap
import java.io.InputStream

interface PostPresenterContract {
    var photoLocation: String
    fun onStart()
    fun onFinish()
    fun requestPermission(requestCode: Int, permissions: Array<String>)
    fun handleOnRequestMediaPermissionResult(permissions: Array<out String>, grantResults: IntArray, requestCode: Int)
    fun openMediaChooser(requestCode: Int)
    fun openCamera(requestCode: Int)
    fun attachMedia(inputStream: InputStream): Bitmap
    fun sendPost(media: Bitmap?, text: String)
    fun editPost(media: Bitmap?, eventId: String, postBody: String, postId: String)
}
