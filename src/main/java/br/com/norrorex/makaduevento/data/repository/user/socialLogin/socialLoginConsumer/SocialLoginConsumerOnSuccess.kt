/*
 * Runs when the backend accepts a social login. It saves the returned user id in shared
 * preferences, stores the user in Realm together with the selected event id, and then restarts the
 * app's task at its first screen. The Context comes from the ProgressDialog passed to the
 * NorrorexConsumer base class. The preference key written here is the one getUserToken in
 * KeyProviders reads, so this id is what that function later returns.
 */
package br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.updateSharedPreferences
import io.realm.Realm

class SocialLoginConsumerOnSuccess<T : DefaultWrapperPOST<UserResponseDTO>>(
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = 0
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        val context: Context = progressDialog.context
        updateSharedPreferences(context, "M_SP_LOGGED_USER1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release", t.response.id)
        //Save onto Realm
        val realm = Realm.getDefaultInstance()
        // executeTransaction commits the insert before it returns, and insertOrUpdate overwrites a
        // stored user rather than duplicating it, provided UserLocal declares a primary key.
        realm.executeTransaction {
            it.insertOrUpdate(
                UserLocal(
                    t.response,
                    getSelectedEventId(context)
                )
            )
        }
        // Instances from getDefaultInstance are counted per thread, so this one is closed as soon
        // as the write is done.
        realm.close()
        //Go to first screen; white label types 1 and 3 start at the event list
        when (getWhiteLabel()?.typeId) {
            1 -> {
                val intent = Intent(context, EventListActivity::class.java)
                // NEW_TASK lets a Context that is not an Activity start the screen, and CLEAR_TASK
                // drops the login screens so Back cannot return to them.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
            3 -> {
                val intent = Intent(context, EventListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }

            else -> {
                // Any other typeId, including the case where getWhiteLabel returns null, opens
                // MainActivity.
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
        }
    }
}
