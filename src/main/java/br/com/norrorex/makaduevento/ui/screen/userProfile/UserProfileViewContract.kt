/*
 * Declares what the profile presenter needs from its screen: the root view and the activity for
 * views, dialogs and activity results. It also fills fields, shows the picture and shows
 * permission messages.
 */
package br.com.norrorex.makaduevento.ui.screen.userProfile

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal

interface UserProfileViewContract {
    /**
     * Used for snackbars and to build the repository.
     */
    val root: ViewGroup
    fun setScreenComponents()
    fun returnActivityInstance(): AppCompatActivity
    fun returnContext(): Context
    fun setPresenter(presenter: UserProfilePresenterContract)
    fun setupAlertDialogDeleteAccount(): AlertDialog
    fun displayImageSourceOption(): AlertDialog
    fun showPermissionNeededMessage()
    fun showSavedInfo()
    fun setImage(profilePicture: String)
    fun buildUserUpdate(): UserLocal
    fun fillFields(loadProfile: UserLocal)
}
