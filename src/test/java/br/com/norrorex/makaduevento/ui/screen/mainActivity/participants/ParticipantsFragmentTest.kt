/*
 * Hosts the participants list in a MainActivity under "Participantes" and checks that both
 * participants show in server order, and that tapping the second row starts UserProfileActivity
 * with that participant's id in the "userId" extra.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.participants

import br.com.norrorex.makaduevento.JOAO
import br.com.norrorex.makaduevento.rows
import br.com.norrorex.makaduevento.text
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ParticipantsFragmentTest : AppTest() {

    @Test
    fun theEventsParticipantsAreListedAndATapOpensTheProfile() {
        signIn()
        val participants = ParticipantsFragment.getInstance()
        Robolectric.buildActivity(MainActivity::class.java).setup().get().changeFragment(participants, "Participantes")
        // The as? casts and ?. calls make the check false, not a crash, until the root view is a
        // RecyclerView with two rows.
        idleUntil { (participants.view as? RecyclerView)?.rows()?.size == 2 }
        val rows = (participants.view as RecyclerView).rows()
        assertEquals(listOf("Maria Souza", "João Pereira"), rows.map { it.text(R.id.tv_participant_name) })
        rows[1].performClick()
        val profile = shadowOf(app).nextStartedActivity
        assertEquals(listOf(UserProfileActivity::class.java.name, JOAO), listOf(profile.component!!.className, profile.getStringExtra("userId")))
    }
}
