/*
 * Profile calls for users. Each answer that carries a user is written to Realm by storeUser before
 * its callback runs, so the callback gets the object that was stored. updateUser stores the local
 * edit first and the server's version over it afterwards; deleteUser removes the cached row only
 * after the server succeeds.
 */
package br.com.norrorex.makaduevento.data.repository.user.profile

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser as getStoredUser
import br.com.norrorex.makaduevento.data.remote.ask
import br.com.norrorex.makaduevento.data.remote.getApi
import io.realm.Realm
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UserProfileRepository(val root: View?, val context: Context) {

    /** The signed-in user as stored at sign-in, or null when there is none. */
    fun getUser(): UserLocal? = getStoredUser(getUserToken(context))

    /** The server's profile of userId, cached, then handed on. */
    fun loadUser(userId: String, onLoaded: (UserLocal) -> Unit) =
        getApi(context).loadUserProfile(userId).ask(context, root) { onLoaded(storeUser(it.response)) }

    fun updateUser(user: UserLocal) {
        // The local write comes first, so the edit is cached at once; if the call fails, the local
        // edit stays.
        storeUser(user)
        getApi(context).updateUserProfile(user.id, user).ask(context, root) { storeUser(it.response) }
    }

    fun uploadPicture(userId: String, file: File, onUploaded: (UserLocal) -> Unit) {
        // Sent as the form part "picture" and declared image/jpeg whatever the file holds.
        val picture = MultipartBody.Part.createFormData("picture", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        getApi(context).uploadUserProfilePicture(userId, picture).ask(context, root, true) { onUploaded(storeUser(it.response)) }
    }

    fun deleteUser(userId: String, onDeleted: () -> Unit) =
        getApi(context).deleteUserAccount(userId).ask(context, root, true) {
            val realm = Realm.getDefaultInstance()
            // Deleted by id, so a missing row deletes nothing and onDeleted still runs.
            realm.executeTransaction { it.where(UserLocal::class.java).equalTo("id", userId).findAll().deleteAllFromRealm() }
            realm.close()
            onDeleted()
        }

    fun loadParticipants(eventId: String, onLoaded: (List<UserLocal>) -> Unit) =
        getApi(context).loadEventParticipants(eventId).ask(context, root) { onLoaded(it.response) }

    private fun storeUser(user: UserLocal): UserLocal {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.insertOrUpdate(user) }
        realm.close()
        return user
    }
}
