/*
 * Application subclass that, on start, publishes itself through the companion's instance and
 * initializes Realm. It then builds a FirebaseApp from string resources. If Firebase setup fails,
 * the error is logged and start-up goes on.
 */
package br.com.norrorex.makaduevento

import android.app.Application
import br.com.norrorex.makaduevento.utils.logE
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.realm.Realm

class NorrorexApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Realm.init(this)
        // Push topics need a FirebaseApp; without one the app runs without push.
        try {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_application_id))
                    .setApiKey(getString(R.string.firebase_api_key))
                    .setProjectId(getString(R.string.firebase_project_id))
                    .build()
            )
        } catch (e: Exception) {
            logE("Firebase not initialized", e)
        }
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: NorrorexApplication
    }
}
