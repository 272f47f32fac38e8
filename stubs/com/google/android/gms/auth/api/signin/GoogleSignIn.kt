// Stand-in for Google sign-in's types (play-services-auth is not served), a sign-in service:
// options, account, result, client and the GoogleSignInApi that Auth.kt implements.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

interface GoogleSignInApi {
    fun getSignInIntent(client: GoogleApiClient): Intent
    fun getSignInResultFromIntent(data: Intent): GoogleSignInResult
}

class GoogleSignInOptions private constructor(val requested: Set<String>) : Api.ApiOptions.HasOptions {

    class Builder(options: GoogleSignInOptions) {
        private val requested = options.requested.toMutableSet()

        fun requestEmail(): Builder = apply { requested.add("email") }
        fun requestId(): Builder = apply { requested.add("id") }
        fun requestProfile(): Builder = apply { requested.add("profile") }
        fun build(): GoogleSignInOptions = GoogleSignInOptions(requested)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(setOf("openid"))
    }
}

class GoogleSignInAccount(val id: String?, val displayName: String?, val email: String?, val photoUrl: Uri?) {
    companion object {
        /** Extras of the sign-in result Intent. */
        const val EXTRA_ID = "googleSignInAccountId"
        const val EXTRA_DISPLAY_NAME = "googleSignInAccountDisplayName"
        const val EXTRA_EMAIL = "googleSignInAccountEmail"
        const val EXTRA_PHOTO_URL = "googleSignInAccountPhotoUrl"
    }
}

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?) {
    val isSuccess: Boolean get() = signInAccount != null
}

class GoogleSignInClient internal constructor(val context: Context, val options: GoogleSignInOptions)

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context, options)
}
