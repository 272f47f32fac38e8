// Stand-in for Google sign-in's Auth entry point (play-services-auth is not served), a sign-in
// service: the result Intent's extras (id, name, email, photoUrl) carry the account; no id, no account.
package com.google.android.gms.auth.api

import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

object Auth {
    @JvmField
    val GOOGLE_SIGN_IN_API = Api<GoogleSignInOptions>()

    @JvmField
    val GoogleSignInApi = object : GoogleSignInApi {
        override fun getSignInIntent(client: GoogleApiClient) = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

        override fun getSignInResultFromIntent(data: Intent) = GoogleSignInResult(data.getStringExtra("id")?.let {
            GoogleSignInAccount(it, data.getStringExtra("name"), data.getStringExtra("email"), data.getStringExtra("photoUrl")?.let(Uri::parse))
        })
    }
}
