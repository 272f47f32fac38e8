// Stand-in for Google Play services' GoogleApiClient and Api (play-services-base is not on the
// class path): the sign-in stand-in's client; with no service to connect to, it never fails.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>

class GoogleApiClient {

    interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    class Builder(context: Context) {
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener) = this

        fun <O> addApi(api: Api<O>, options: O) = this

        fun build() = GoogleApiClient()
    }
}
