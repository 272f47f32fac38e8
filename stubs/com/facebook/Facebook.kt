// Stand-in for Facebook login's core types (facebook-common is not served, and facebook-core 16
// does not fit the code), a sign-in service: the access token carries the signed-in profile,
// which GraphRequest.newMeRequest answers from.
package com.facebook

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class FacebookException(message: String?) : RuntimeException(message)

class FacebookRequestError(val errorMessage: String?)

class GraphResponse(val jsonObject: JSONObject?, val error: FacebookRequestError?)

class AccessToken(
    val token: String,
    val userId: String,
    val name: String?,
    val email: String?,
    val pictureUrl: String?
)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT?)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Hands activity results to the callbacks registered for their request code. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit)

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                val callback = callbacks[requestCode] ?: return false
                callback(resultCode, data)
                return true
            }

            override fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
                callbacks[requestCode] = callback
            }
        }
    }
}

/** A Graph request for the token's own profile, answered on the main thread. */
class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback) {

    fun interface GraphJSONObjectCallback {
        fun onCompleted(jsonObject: JSONObject, response: GraphResponse)
    }

    var parameters: Bundle = Bundle()

    fun executeAsync() {
        val token = accessToken
        val response = if (token == null) {
            GraphResponse(null, FacebookRequestError("An active access token must be used to query information about the current user."))
        } else {
            val fields = (parameters.getString("fields") ?: "id,name").split(',').map { it.trim() }
            val profile = JSONObject()
            if ("id" in fields) profile.put("id", token.userId)
            if ("name" in fields) profile.putOpt("name", token.name)
            if ("email" in fields) profile.putOpt("email", token.email)
            if ("picture" in fields) {
                profile.put("picture", JSONObject().put("data", JSONObject().put("url", token.pictureUrl ?: "")))
            }
            GraphResponse(profile, null)
        }
        Handler(Looper.getMainLooper()).post { callback.onCompleted(response.jsonObject ?: JSONObject(), response) }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback): GraphRequest =
            GraphRequest(accessToken, callback)
    }
}
