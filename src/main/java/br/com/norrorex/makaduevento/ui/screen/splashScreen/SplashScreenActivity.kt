/*
 * Fetches the white label named by the white_label_key string, stores it, picks the next screen
 * and finishes itself. The choice is made only inside onAccept, so the splash stays up until the
 * white label arrives. Users with no stored token always go to sign-in; for signed-in users the
 * white label's typeId decides.
 */
package br.com.norrorex.makaduevento.ui.screen.splashScreen

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.socialLogin.SocialLoginActivity
import br.com.norrorex.makaduevento.utils.storeWhiteLabel

/** Loads the white label, then opens sign-in, or for a signed-in user the first screen of its type. */
@Suppress("DEPRECATION")
class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        getApi(this).loadWhiteLabel(getString(R.string.white_label_key)).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<WhiteLabelDTO>>(ProgressDialog(this), false, 0) {
                override fun onAccept(t: DefaultWrapperGET<WhiteLabelDTO>) {
                    storeWhiteLabel(t.response)
                    // The token test comes first, so a signed-out user goes to sign-in whatever
                    // the typeId. When signed in, typeId 1 or 3 opens the event list and any other
                    // value, say 2, opens the main screen.
                    val next = when {
                        getUserToken(this@SplashScreenActivity).isEmpty() -> SocialLoginActivity::class.java
                        t.response.typeId == 1 || t.response.typeId == 3 -> EventListActivity::class.java
                        else -> MainActivity::class.java
                    }
                    startActivity(Intent(this@SplashScreenActivity, next))
                    // Finishing takes the splash off the back stack, so Back from the next screen
                    // doesn't return here.
                    finish()
                }
            },
            findViewById(R.id.fl_splash_root)
        )
    }
}
