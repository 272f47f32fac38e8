/*
 * Handles the outcome of a Facebook login. On success it asks the Graph API for the user's id,
 * name, email and picture, builds a SocialLoginDTO from the reply and passes it to
 * SocialLoginNetwork.socialLogin. On cancel or error it shows a Snackbar on the view contract's
 * root. One ProgressDialog, built from the constructor's context, is shown just before the Graph
 * request is sent and dismissed when its callback runs. Graph errors are sent back through
 * onError, so both failure paths show the same message.
 */
package br.com.norrorex.makaduevento.data.repository.user.socialLogin

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.SocialLoginDTO
import br.com.norrorex.makaduevento.data.model.enum_.SocialNetworkType
import br.com.norrorex.makaduevento.ui.screen.socialLogin.SocialLoginActivityViewContract
import br.com.norrorex.makaduevento.utils.logE
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.material.snackbar.Snackbar

class FacebookLoginConnection(val context: Context, val socialLoginViewContract: SocialLoginActivityViewContract) : FacebookCallback<LoginResult> {

    private val progressDialog = ProgressDialog(context)
    override fun onSuccess(result: LoginResult?) {
        // The lambda runs only after executeAsync below, so the dialog it dismisses has already
        // been shown by then.
        val request = GraphRequest.newMeRequest(result?.accessToken) { jsonObject, response ->
            //API connection
            progressDialog.dismiss()
            // If the Graph reply carries an error, it is wrapped in a FacebookException and handed
            // to onError, which shows the same Snackbar as a failed login.
            if (response.error == null) {
                val email: String = jsonObject.optString("email")
                val socialNetworkId: String = jsonObject.optString("id")
                val fullName: String = jsonObject.optString("name")
                val jsonObjectPhotoUrl = jsonObject.optJSONObject("picture")
                val type: Int = SocialNetworkType.FACEBOOK.id
                // optString gives an empty string for a missing field, but getJSONObject and
                // getString throw JSONException when picture.data.url is absent.
                val photoUrl: String = jsonObjectPhotoUrl.getJSONObject("data").getString("url")
                val socialLoginDTO = SocialLoginDTO(socialNetworkId, fullName, email, type, photoUrl)
                val socialLoginNetwork = SocialLoginNetwork(socialLoginViewContract.getRoot(), context)
                socialLoginNetwork.socialLogin(socialLoginDTO)
            } else onError(FacebookException(response.error.toString()))
        }
        val bundle = Bundle()
        // Graph returns only the fields named here, so this list must include every key read in
        // the callback above.
        bundle.putString("fields", "id, name, email, picture")
        progressDialog.setMessage(context.getString(R.string.str_message_loading_facebook))
        progressDialog.show()
        progressDialog.setCancelable(false)
        request.parameters = bundle
        // Parameters must be set before executeAsync, because the request is sent with the
        // parameters it holds at that moment.
        request.executeAsync()
    }

    override fun onCancel() {
        val snackbar = Snackbar.make(
            socialLoginViewContract.getRoot(),
            context.getString(R.string.str_message_facebook_login_canceled),
            Snackbar.LENGTH_SHORT
        )
        snackbar.show()
    }

    override fun onError(error: FacebookException) {
        val snackbar = Snackbar.make(
            socialLoginViewContract.getRoot(),
            context.getString(R.string.str_message_facebook_login_error),
            Snackbar.LENGTH_SHORT
        )
        snackbar.show()
        logE("facebook error", error)
    }

}
