package br.com.norrorex.makaduevento.data.repository.content.remote

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import io.reactivex.Single

class ContentRepositoryNetwork(val context: Context, val root: View?) {

    fun loadContent(request: Single<DefaultWrapperGET<List<ContentLocal>>>, onLoaded: (List<ContentLocal>) -> Unit) {
        request.deliver(object : NorrorexConsumer<DefaultWrapperGET<List<ContentLocal>>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperGET<List<ContentLocal>>) = onLoaded(t.response)
        }, root)
    }

    fun toggleFavorite(contentId: String, onToggled: (Boolean) -> Unit) {
        getApi(context).toggleContentFavorite(contentId).deliver(object : NorrorexConsumer<DefaultWrapperPOST<Boolean>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<Boolean>) = onToggled(t.response)
        }, root)
    }
}
