/*
 * Declares the profile presenter: loading and showing a profile, updating or deleting the user,
 * and picking a new picture from the camera or the gallery.
 */
package br.com.norrorex.makaduevento.ui.screen.userProfile

import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import java.io.File

interface UserProfilePresenterContract {
    fun onStart()
    fun loadProfileToScreen(userId: String)
    fun loadProfile(userId: String?): UserLocal?
    fun updateUser(user: UserLocal)
    fun deleteUser(token: String?)
    fun uploadImage(file: File)
    fun openCamera(requestCode: Int)
    fun openMediaChooser(requestCode: Int)
    fun requestPermission(requestCode: Int, permissions: Array<String>)
    fun handleOnRequestMediaPermissionResult(permissions: Array<out String>, grantResults: IntArray, requestCode: Int)
    /**
     * Meaningful only after openCamera, which records the path.
     */
    fun getPhotoLocation(): String
}
