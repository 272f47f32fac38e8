/*
 * Walks the app screen by screen in a single Robolectric test. Each pass builds the activity that
 * the pending intent names, then idles the main looper until that activity starts another one. It
 * then prints the visible texts in the activity's window. The server runs for the whole walk and
 * is stopped in finally, even when a screen throws.
 */
package br.com.norrorex.makaduevento

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.norrorex.makaduevento.ui.screen.splashScreen.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * The start command's host (README): Robolectric stands in for Android. It starts the stand-in
 * server, launches SplashScreenActivity as the launcher would, follows each activity the app
 * starts and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val server = StubServer().start(8089)
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(app, SplashScreenActivity::class.java)
        try {
            // Visits at most five screens; the return ends start() early once a screen has started
            // nothing, and finally still runs.
            repeat(5) {
                val next = intent ?: return
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(next.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(screen, next).setup().get()
                intent = null
                // Up to 50 rounds with 40 ms sleeps, about two seconds, for network answers on the
                // main looper to start the next screen.
                for (i in 0 until 50) {
                    shadowOf(Looper.getMainLooper()).idle()
                    intent = shadowOf(app).nextStartedActivity
                    if (intent != null) break
                    Thread.sleep(40)
                }
                println("== ${screen.simpleName}")
                show(activity.window.decorView)
            }
        } finally {
            server.stop()
        }
    }

    private fun show(view: View) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
