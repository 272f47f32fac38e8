package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import io.reactivex.functions.Consumer

/**
 * Receives a server answer. With lockScreen the dialog (with resMessage, if not 0) is shown from
 * construction until the answer or the error arrives.
 */
@Suppress("DEPRECATION")
abstract class NorrorexConsumer<T>(
    val progressDialog: ProgressDialog,
    lockScreen: Boolean,
    resMessage: Int
) : Consumer<T> {

    init {
        if (lockScreen) {
            if (resMessage != 0) progressDialog.setMessage(progressDialog.context.getString(resMessage))
            progressDialog.setCancelable(false)
            progressDialog.show()
        }
    }

    abstract fun onAccept(t: T)

    override fun accept(t: T) {
        if (progressDialog.isShowing) progressDialog.dismiss()
        onAccept(t)
    }
}
