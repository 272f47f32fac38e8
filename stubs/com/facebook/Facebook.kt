// Stand-in for Facebook login's core types (facebook-common is not served, and facebook-core 16
// does not fit the code), a sign-in service: the access token carries the signed-in profile.
package com.facebook

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class FacebookException(message: String?) : RuntimeException(message)

class GraphResponse(val error: String?)

class AccessToken(val userId: String, val name: String?, val email: String?, val pictureUrl: String?)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT?)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Hands the login's activity result to the callback LoginManager registered. */
class CallbackManager {
    internal var loginCallback: ((Int, Int, Intent?) -> Boolean)? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        loginCallback?.invoke(requestCode, resultCode, data) ?: false

    object Factory {
        @JvmStatic
        fun create() = CallbackManager()
    }
}

/** The token's own profile, answered on the main thread. */
class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback) {

    fun interface GraphJSONObjectCallback {
        fun onCompleted(jsonObject: JSONObject, response: GraphResponse)
    }

    var parameters = Bundle()

    fun executeAsync() {
        val token = accessToken
        val profile = JSONObject()
        if (token != null) profile.put("id", token.userId).putOpt("name", token.name).putOpt("email", token.email)
            .put("picture", JSONObject().put("data", JSONObject().put("url", token.pictureUrl ?: "")))
        val response = GraphResponse(if (token == null) "An active access token must be used" else null)
        Handler(Looper.getMainLooper()).post { callback.onCompleted(profile, response) }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
