// Stand-in for Google Play services' GoogleApiClient and Api (play-services-base is not on the
// class path): the client of the sign-in stand-in, built with the APIs it uses. There is no
// service to connect to, so the connection never fails.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O : Api.ApiOptions>(val name: String) {
    interface ApiOptions {
        interface HasOptions : ApiOptions
    }
}

class GoogleApiClient private constructor(val context: Context, val apis: Map<Api<*>, Api.ApiOptions>) {

    interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    class Builder(private val context: Context) {
        private val apis = LinkedHashMap<Api<*>, Api.ApiOptions>()

        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener): Builder = this

        fun <O : Api.ApiOptions.HasOptions> addApi(api: Api<O>, options: O): Builder {
            apis[api] = options
            return this
        }

        fun build(): GoogleApiClient = GoogleApiClient(context, apis)
    }
}
