package br.com.norrorex.makaduevento.data.repository.content.remote

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import io.reactivex.Single

class ContentRepositoryNetwork(val context: Context, val root: View?) {

    fun <T> request(request: Single<T>, onAnswer: (T) -> Unit) = request.deliver(object : NorrorexConsumer<T>(
        ProgressDialog(context), false, R.string.str_message_loading_default
    ) {
        override fun onAccept(t: T) = onAnswer(t)
    }, root)
}
