/*
 * Error half of the subscription made by deliver: it dismisses the progress dialog shared with the
 * success consumer and logs the throwable. It shows the default error snackbar only when root is
 * not null.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.utils.logE
import br.com.norrorex.makaduevento.utils.snack
import io.reactivex.functions.Consumer

@Suppress("DEPRECATION")
class ErrorConsumer(val progressDialog: ProgressDialog, val root: View?) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        progressDialog.dismiss()
        logE("request failed", error)
        root?.let { snack(it, it.context.getString(R.string.str_message_error_default)) }
    }
}
