// Stand-in for Facebook's LoginManager and LoginResult (facebook-common is not served), a sign-in
// service: the login's result Intent carries the profile ("userId", "name", "email", "pictureUrl")
// or an "error"; RESULT_CANCELED alone is a cancel.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    /**
     * This stub ignores the permissions argument, unlike Facebook's LoginManager, which asks the
     * user to grant those read permissions.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        activity.startActivityForResult(Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE)
    }

    fun <RESULT> registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<RESULT>) {
        @Suppress("UNCHECKED_CAST")
        val login = callback as FacebookCallback<LoginResult>
        callbackManager.loginCallback = { requestCode, resultCode, data ->
            val extras = data ?: Intent()
            val userId = extras.getStringExtra("userId")
            val error = extras.getStringExtra("error")
            when {
                requestCode != LOGIN_REQUEST_CODE -> {}
                error == null && resultCode == Activity.RESULT_CANCELED -> login.onCancel()
                error != null || userId == null -> login.onError(FacebookException(error))
                else -> login.onSuccess(LoginResult(AccessToken(
                    userId, extras.getStringExtra("name"), extras.getStringExtra("email"), extras.getStringExtra("pictureUrl")
                )))
            }
            requestCode == LOGIN_REQUEST_CODE
        }
    }

    companion object {
        const val LOGIN_REQUEST_CODE = 0xface

        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
