/*
 * Network plumbing. getApi builds a fresh OkHttp client and Retrofit instance on each call.
 * deliver and ask subscribe a route's Single on the io scheduler and hand results to a
 * NorrorexConsumer on the main thread. The consumer's progress dialog is shared with the error
 * path, which dismisses it, logs and shows a snackbar, unless ask's onFail replaces that path.
 */
package br.com.norrorex.makaduevento.data.remote

import android.content.Context
import android.app.ProgressDialog
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.ErrorConsumer
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.custom.DateDeserializer
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

fun getApi(context: Context): NorrorexApi {
    // The interceptor keeps the application context, not the context the caller passed.
    val appContext = context.applicationContext
    // The token is read inside the interceptor on every request, so a token saved after getApi
    // still reaches later calls; header replaces any UserToken already set.
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("UserToken", getUserToken(appContext)).build())
    }.build()
    return Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_base_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(NorrorexApi::class.java)
}

fun <T> Single<T>.deliver(consumer: NorrorexConsumer<T>, root: View?) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, ErrorConsumer(consumer.progressDialog, root))
}

/** Delivers the answer to onOk; a failure goes to onFail, or without it shows the default error on root. */
fun <T> Single<T>.ask(context: Context, root: View?, lockScreen: Boolean = false, onFail: (() -> Unit)? = null, onOk: (T) -> Unit) {
    // A ProgressDialog is built for every call, but NorrorexConsumer's init shows it only when
    // lockScreen is true.
    val consumer = object : NorrorexConsumer<T>(ProgressDialog(context), lockScreen, R.string.str_message_loading_default) {
        override fun onAccept(t: T) = onOk(t)
    }
    // Without onFail, ErrorConsumer logs the failure and shows the default error on root. With
    // onFail, the failure is neither logged nor shown; only the dialog is dismissed before onFail
    // runs.
    if (onFail == null) deliver(consumer, root)
    else subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, Consumer {
        consumer.progressDialog.dismiss()
        onFail()
    })
}
