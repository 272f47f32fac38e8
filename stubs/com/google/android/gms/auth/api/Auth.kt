// Stand-in for Google sign-in's Auth entry point (play-services-auth is not served), a sign-in
// service: the sign-in Intent is a plain Intent; its result Intent carries the account as
// extras (GoogleSignInAccount.EXTRA_*), and no account there means the sign-in failed.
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
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    @JvmField
    val GOOGLE_SIGN_IN_API = Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API")

    @JvmField
    val GoogleSignInApi: GoogleSignInApi = object : GoogleSignInApi {
        override fun getSignInIntent(client: GoogleApiClient): Intent =
            Intent(ACTION_SIGN_IN).setPackage(client.context.packageName)

        override fun getSignInResultFromIntent(data: Intent): GoogleSignInResult {
            val id = data.getStringExtra(GoogleSignInAccount.EXTRA_ID)
                ?: return GoogleSignInResult(null)
            return GoogleSignInResult(GoogleSignInAccount(
                id,
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL)?.let { Uri.parse(it) }
            ))
        }
    }
}
