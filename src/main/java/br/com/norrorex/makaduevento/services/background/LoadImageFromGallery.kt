package br.com.norrorex.makaduevento.services.background

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import java.io.InputStream
import java.lang.ref.WeakReference

/**
 * Decodes a picked image off the main thread, puts it into the view, then hands it to onLoaded.
 * Nothing happens when the image cannot be decoded or the activity is gone.
 */
@Suppress("DEPRECATION")
class LoadImageFromGallery(
    activity: Activity,
    private val imageView: WeakReference<ImageView>,
    private val onLoaded: (Bitmap) -> Unit
) : AsyncTask<InputStream?, Void, Bitmap?>() {
    private val activityReference = WeakReference(activity)

    override fun doInBackground(vararg params: InputStream?): Bitmap? =
        params.firstOrNull()?.use { BitmapFactory.decodeStream(it) }

    override fun onPostExecute(result: Bitmap?) {
        val activity = activityReference.get()
        if (result == null || activity == null || activity.isFinishing) return
        imageView.get()?.setImageBitmap(result)
        onLoaded(result)
    }
}
