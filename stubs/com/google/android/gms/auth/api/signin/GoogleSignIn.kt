// Stand-in for Google sign-in's types (play-services-auth is not served), a sign-in service.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.GoogleApiClient

interface GoogleSignInApi {
    fun getSignInIntent(client: GoogleApiClient): Intent
    fun getSignInResultFromIntent(data: Intent): GoogleSignInResult
}

class GoogleSignInOptions {
    /**
     * This stub ignores the options and every request call, while Google's builder copies the
     * options and adds the asked-for scopes.
     */
    class Builder(options: GoogleSignInOptions) {
        fun requestEmail() = this
        fun requestId() = this
        fun requestProfile() = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInAccount(val id: String?, val displayName: String?, val email: String?, val photoUrl: Uri?)

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?) {
    val isSuccess get() = signInAccount != null
}

class GoogleSignInClient

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient()
}
