package br.com.norrorex.makaduevento.data.remote

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.ErrorConsumer
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.custom.DateDeserializer
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

private val apis = mutableMapOf<String, NorrorexApi>()

/** The context whose stored user token goes out with each request. */
private var tokenContext: Context? = null

/** The backend client for the base URL of the settings (api_base_url); one per URL. */
@Synchronized
fun getApi(context: Context): NorrorexApi {
    tokenContext = context.applicationContext
    val baseUrl = context.getString(R.string.api_base_url)
    return apis.getOrPut(baseUrl) {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = tokenContext?.let { getUserToken(it) } ?: ""
                chain.proceed(chain.request().newBuilder().header("UserToken", token).build())
            }
            .build()
        val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(NorrorexApi::class.java)
    }
}

/** Runs the request off the main thread and hands the answer (or the error) to the main thread. */
fun <T> Single<T>.deliver(consumer: NorrorexConsumer<T>, root: View?) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, ErrorConsumer(consumer.progressDialog, root))
}
