package br.com.norrorex.makaduevento.data.repository.user.profile

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser as getStoredUser
import android.app.ProgressDialog
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import io.realm.Realm
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UserProfileRepository(val root: View?, val context: Context) {

    /** The signed-in user as stored at sign-in, or null when there is none. */
    fun getUser(): UserLocal? = getStoredUser(getUserToken(context))

    /** The server's profile of userId, kept in the cache, then handed on. */
    fun loadUser(userId: String, onLoaded: (UserLocal) -> Unit) {
        getApi(context).loadUserProfile(userId).deliver(object : NorrorexConsumer<DefaultWrapperGET<UserLocal>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperGET<UserLocal>) = onLoaded(storeUser(t.response))
        }, root)
    }

    /** Saves the profile fields in the cache at once and on the server. */
    fun updateUser(user: UserLocal) {
        storeUser(user)
        getApi(context).updateUserProfile(user.id, user).deliver(object : NorrorexConsumer<DefaultWrapperPOST<UserLocal>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<UserLocal>) {
                storeUser(t.response)
            }
        }, root)
    }

    fun uploadPicture(userId: String, file: File, onUploaded: (UserLocal) -> Unit) {
        val picture = MultipartBody.Part.createFormData(
            "picture", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file)
        )
        getApi(context).uploadUserProfilePicture(userId, picture).deliver(object : NorrorexConsumer<DefaultWrapperPOST<UserLocal>>(
            ProgressDialog(context), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<UserLocal>) = onUploaded(storeUser(t.response))
        }, root)
    }

    /** Deletes the account on the server, then from the cache. */
    fun deleteUser(userId: String, onDeleted: () -> Unit) {
        getApi(context).deleteUserAccount(userId).deliver(object : NorrorexConsumer<DefaultWrapperPOST<Boolean>>(
            ProgressDialog(context), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<Boolean>) {
                val realm = Realm.getDefaultInstance()
                realm.executeTransaction { bgRealm ->
                    bgRealm.where(UserLocal::class.java).equalTo("id", userId).findAll().deleteAllFromRealm()
                }
                realm.close()
                onDeleted()
            }
        }, root)
    }

    /** The event's participants from the server, each kept in the cache. */
    fun loadParticipants(eventId: String, onLoaded: (List<UserLocal>) -> Unit) {
        getApi(context).loadEventParticipants(eventId).deliver(object : NorrorexConsumer<DefaultWrapperGET<List<UserLocal>>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperGET<List<UserLocal>>) = onLoaded(t.response.map { storeUser(it) })
        }, root)
    }

    /** Copies the profile onto the cached user (its other fields stay), or caches it; answers the cached one. */
    private fun storeUser(user: UserLocal): UserLocal {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { bgRealm ->
            val cached = bgRealm.where(UserLocal::class.java).equalTo("id", user.id).findFirst()
            if (cached == null || cached === user) {
                bgRealm.insertOrUpdate(user)
            } else {
                cached.name = user.name
                cached.surname = user.surname
                cached.phoneNumber = user.phoneNumber
                cached.email = user.email
                cached.enterpriseInstitution = user.enterpriseInstitution
                cached.jobTitle = user.jobTitle
                if (user.profilePicture.isNotEmpty()) cached.profilePicture = user.profilePicture
                cached.verified = user.verified
            }
        }
        val stored = realm.where(UserLocal::class.java).equalTo("id", user.id).findFirst() ?: user
        realm.close()
        return stored
    }
}
