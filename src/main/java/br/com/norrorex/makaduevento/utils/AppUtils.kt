/*
 * Shared helpers: request codes, logging under one tag, Realm lookups and transactions, push topic
 * subscription, and image files for the camera and for uploads.
 */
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

/**
 * The three request codes differ, so a result handler can tell the callers apart.
 */
const val requestGoogleSignIn = 9001
const val requestListTalksHappeningNow = 9002
const val requestMakeQuestionShortcut = 9003

const val emptyGUID = "00000000-0000-0000-0000-000000000000"

fun getEmptyGUID(): String = emptyGUID

fun logD(message: String) {
    Log.d("Norrorex", message)
}

fun logE(message: String?, error: Throwable? = null) {
    Log.e("Norrorex", message ?: "", error)
}

/**
 * Null when no cached user has this id. The returned object belongs to the default Realm instance
 * opened here.
 */
fun getUser(userId: String?): UserLocal? =
    Realm.getDefaultInstance().where(UserLocal::class.java).equalTo("id", userId).findFirst()

/** Runs the writes in one transaction on a Realm instance opened and closed for them. */
fun inRealm(transaction: (Realm) -> Unit) {
    val realm = Realm.getDefaultInstance()
    realm.executeTransaction(transaction)
    realm.close()
}

/**
 * Returns the query, not its results, so the caller's realm must stay open while the query is run
 * and read.
 */
fun getHamburguer(realm: Realm, eventId: String?): RealmQuery<HamburguerLocal> =
    realm.where(HamburguerLocal::class.java).equalTo("eventId", eventId)

fun getSupportUserId(): String = NorrorexApplication.instance.getString(R.string.support_user_id)

/**
 * Left-pads to two characters: "5" gives "05", while "12" and longer values come back unchanged.
 */
fun twoCharsHourMinute(value: String): String = value.padStart(2, '0')

/** Push topics are event ids; with no reachable push service the requests fail quietly. */
fun subscribeToTopic(topic: String) {
    try {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
    } catch (e: Exception) {
        logE("subscribe to $topic failed", e)
    }
}

fun unsubscribeFromCurrentTopic(context: Context) {
    // Reads the stored event id, so this must run before a new id is saved, or it unsubscribes
    // from the new event. An empty id means there is no topic, and nothing is done.
    val current = getSelectedEventId(context)
    if (current.isEmpty()) return
    try {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(current)
    } catch (e: Exception) {
        logE("unsubscribe from $current failed", e)
    }
}

fun persistImage(bitmap: Bitmap, context: Context): File {
    val file = File(context.cacheDir, "image_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/**
 * Falls back to the cache dir when external storage isn't available; createTempFile adds a unique
 * part between the prefix and the suffix.
 */
fun createImageFileForCamera(context: Context): File =
    File.createTempFile("camera_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir)

/** The image scaled to [percent]% of its width and height. */
fun decodeSampledBitmapFromInputStream(input: InputStream, percent: Int): Bitmap {
    val bitmap = BitmapFactory.decodeStream(input) ?: throw IOException("not an image")
    // Uses integer math: a 1000x800 image at 25 gives 250x200, and a 3-pixel side at 10% would be
    // 0 and is raised to 1. Input that can't be decoded throws IOException.
    return Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width * percent / 100), maxOf(1, bitmap.height * percent / 100), true)
}
