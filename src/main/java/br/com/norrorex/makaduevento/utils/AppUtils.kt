package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import br.com.norrorex.makaduevento.NorrorexApplication
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import io.realm.RealmQuery
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

private const val LOG_TAG = "Norrorex"

const val requestGoogleSignIn = 9001
const val requestListTalksHappeningNow = 9002
const val requestMakeQuestionShortcut = 9003

const val emptyGUID = "00000000-0000-0000-0000-000000000000"

fun getEmptyGUID(): String = emptyGUID

fun logD(message: String) {
    Log.d(LOG_TAG, message)
}

fun logE(message: String?, error: Throwable? = null) {
    Log.e(LOG_TAG, message ?: "", error)
}

/** The stored user with this id, or null. The Realm stays open: the result is a live object. */
fun getUser(userId: String?): UserLocal? {
    if (userId == null) return null
    return Realm.getDefaultInstance().where(UserLocal::class.java).equalTo("id", userId).findFirst()
}

/** The menu items of the event (or institution) with this id. */
fun getHamburguer(realm: Realm, eventId: String?): RealmQuery<HamburguerLocal> =
    realm.where(HamburguerLocal::class.java).equalTo("eventId", eventId)

fun getSupportUserId(): String = NorrorexApplication.instance.getString(R.string.support_user_id)

fun twoCharsHourMinute(value: String): String = value.padStart(2, '0')

/** Push topics are event ids. Without a reachable push service these do nothing. */
fun subscribeToTopic(topic: String) {
    try {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
    } catch (e: Exception) {
        logE("subscribe to $topic failed", e)
    }
}

fun unsubscribeFromCurrentTopic(context: Context) {
    val current = getSelectedEventId(context)
    if (current.isEmpty()) return
    try {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(current)
    } catch (e: Exception) {
        logE("unsubscribe from $current failed", e)
    }
}

/** Writes the bitmap as a JPEG file in the cache folder. */
fun persistImage(bitmap: Bitmap, context: Context): File {
    val file = File(context.cacheDir, "image_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/** An empty file for the camera to write to (shared through the FileProvider). */
fun createImageFileForCamera(context: Context): File {
    val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
    return File.createTempFile("camera_${System.currentTimeMillis()}_", ".jpg", folder)
}

/**
 * Decodes the image at [percent]% of its width and height: sampled down by powers of two while
 * that stays above the target, then scaled to it.
 */
fun decodeSampledBitmapFromInputStream(input: InputStream, percent: Int = 80): Bitmap {
    val bytes = input.readBytes()
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image")
    val width = maxOf(1, bounds.outWidth * percent / 100)
    val height = maxOf(1, bounds.outHeight * percent / 100)
    var sample = 1
    while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) sample *= 2
    val sampled = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
        ?: throw IOException("not an image")
    return Bitmap.createScaledBitmap(sampled, width, height, true)
}
