/*
 * Success half of a subscription: init may show a non-cancelable progress dialog, and accept
 * dismisses it before passing the value to the subclass's onAccept.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import io.reactivex.functions.Consumer

/** With lockScreen, the dialog shows from construction until the answer or the error. */
@Suppress("DEPRECATION")
abstract class NorrorexConsumer<T>(val progressDialog: ProgressDialog, lockScreen: Boolean, resMessage: Int) : Consumer<T> {

    init {
        if (lockScreen) {
            // A resMessage of 0 leaves the dialog without a message.
            if (resMessage != 0) progressDialog.setMessage(progressDialog.context.getString(resMessage))
            progressDialog.setCancelable(false)
            progressDialog.show()
        }
    }

    abstract fun onAccept(t: T)

    override fun accept(t: T) {
        progressDialog.dismiss()
        onAccept(t)
    }
}
