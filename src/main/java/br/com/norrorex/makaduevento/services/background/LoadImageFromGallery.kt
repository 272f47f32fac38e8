/*
 * Takes one InputStream in execute, decodes it in the background and posts the bitmap back; the
 * activity and the image view are held weakly, so a closed screen is neither kept alive nor
 * updated.
 */
package br.com.norrorex.makaduevento.services.background

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import java.io.InputStream
import java.lang.ref.WeakReference

/** Decodes a picked image off the main thread, shows it, then hands it to onLoaded. */
@Suppress("DEPRECATION")
class LoadImageFromGallery(
    activity: Activity,
    private val imageView: WeakReference<ImageView>,
    private val onLoaded: (Bitmap) -> Unit
) : AsyncTask<InputStream?, Void, Bitmap?>() {
    private val activityReference = WeakReference(activity)

    /**
     * The stream is closed after decoding; a null stream or an undecodable image gives null.
     */
    override fun doInBackground(vararg params: InputStream?): Bitmap? = params[0]?.use { BitmapFactory.decodeStream(it) }

    override fun onPostExecute(result: Bitmap?) {
        if (result == null || activityReference.get()?.isFinishing != false) return
        imageView.get()?.setImageBitmap(result)
        onLoaded(result)
    }
}
