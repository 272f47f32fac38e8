// Stand-in for Facebook's LoginManager and LoginResult (facebook-common is not served), a
// sign-in service: logging in starts a plain Intent for a result; the result Intent's extras
// (EXTRA_*) carry the signed-in profile, or an error; RESULT_CANCELED alone means the user cancelled.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val intent = Intent(ACTION_LOGIN).setPackage(activity.packageName)
            .putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions))
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE)
    }

    fun <RESULT> registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<RESULT>) {
        @Suppress("UNCHECKED_CAST")
        val loginCallback = callback as FacebookCallback<LoginResult>
        callbackManager.registerCallback(LOGIN_REQUEST_CODE) { resultCode, data ->
            val extras = data ?: Intent()
            val userId = extras.getStringExtra(EXTRA_USER_ID)
            val error = extras.getStringExtra(EXTRA_ERROR)
            when {
                error == null && resultCode == Activity.RESULT_CANCELED -> loginCallback.onCancel()
                error != null || userId == null -> loginCallback.onError(FacebookException(error ?: "No user signed in"))
                else -> loginCallback.onSuccess(LoginResult(AccessToken(
                    extras.getStringExtra(EXTRA_TOKEN) ?: "token-$userId",
                    userId,
                    extras.getStringExtra(EXTRA_NAME),
                    extras.getStringExtra(EXTRA_EMAIL),
                    extras.getStringExtra(EXTRA_PICTURE_URL)
                )))
            }
        }
    }

    companion object {
        const val ACTION_LOGIN = "com.facebook.LOGIN"
        const val LOGIN_REQUEST_CODE = 0xface
        const val EXTRA_PERMISSIONS = "facebookPermissions"
        const val EXTRA_TOKEN = "facebookAccessToken"
        const val EXTRA_USER_ID = "facebookUserId"
        const val EXTRA_NAME = "facebookName"
        const val EXTRA_EMAIL = "facebookEmail"
        const val EXTRA_PICTURE_URL = "facebookPictureUrl"
        const val EXTRA_ERROR = "facebookError"

        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
