/*
 * Drives the voting flow. The group list either warns and closes, sends a lone group straight to
 * the waiting screen, or lists several groups. The waiting screen refreshes until its interactive
 * exists on the server and then starts InteractiveRunningActivity. The answer tests build that
 * running screen directly, with a group ending 90 seconds later, and check option choice, failed
 * and successful sends and a required text answer.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList

import android.view.View
import android.widget.*
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.*
import br.com.norrorex.makaduevento.ui.screen.interactiveRunning.InteractiveRunningActivity
import br.com.norrorex.makaduevento.ui.screen.interactiveWaiting.InteractiveWaitingActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.util.Date

class InteractiveVotingListActivityTest : AppTest() {

    private fun groups(eventId: String = EVENT) = launch(InteractiveVotingListActivity::class.java, "eventId" to eventId)

    /**
     * The id of the group handed to the next started activity; each call consumes one start.
     */
    private fun running() = shadowOf(app).nextStartedActivity?.getParcelableExtra<InteractiveDTO>("currentInteractiveGroup")?.id

    /**
     * Options become answer options in order; with none, the group asks for a typed answer.
     */
    private fun vote(id: String, vararg options: String) = launch(InteractiveRunningActivity::class.java,
        "currentInteractiveGroup" to InteractiveDTO(id, "?", options.map { InteractiveAnswerOptionDTO(it) }, Date(), Date(Date().time + 90_000)))

    @Test
    fun noGroupOneGroupOrWaiting() {
        // Event none has no groups, so a toast shows and the screen finishes.
        idleUntil { groups("none").isFinishing }
        assertEquals("Não há votações para este evento", getTextOfLatestToast())
        // With one group left, the list opens the waiting screen itself, which starts
        // interactive-1.
        val second = server.rows("interactiveGroups").removeAt(1)
        groups()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        follow(InteractiveWaitingActivity::class.java)
        assertEquals("interactive-1", running())
        server.rows("interactiveGroups").add(second)
        // Without interactive-2's row, the first refresh finds nothing running; putting the row
        // back lets the second refresh open it.
        val text = server.rows("interactives").removeAt(1)
        val list = groups()
        idleUntil { list.list(R.id.rv_interactives).size == 2 }
        list.list(R.id.rv_interactives)[1].performClick()
        val waiting = follow(InteractiveWaitingActivity::class.java)
        waiting.click(R.id.btn_interactive_waiting_refresh)
        idleUntil { waiting.snack() == "Nenhuma votação em andamento" }
        server.rows("interactives").add(text)
        waiting.click(R.id.btn_interactive_waiting_refresh)
        idleUntil { running() == "interactive-2" }
    }

    @Test
    fun answerAnOptionOrAText() {
        val vote = vote("interactive-1", "option-1", "option-2")
        val send = vote.findViewById<View>(R.id.inc_send_interactive)
        val options = { vote.list(R.id.rv_interactive_question_answer_options) }
        // Hidden before any option is picked.
        assertEquals(View.GONE, send.visibility)
        options()[0].performClick()
        options()[1].performClick()
        // Single choice: picking row 1 unchecks row 0.
        assertEquals(listOf(false, true), options().map { it.findViewById<RadioButton>(R.id.rb_answer_option).isChecked })
        // Without interactive-1 on the server, the send fails with a toast and the screen stays
        // open.
        val interactive = server.rows("interactives").removeAt(0)
        send.performClick()
        idleUntil { getTextOfLatestToast() == "A resposta não foi enviada, tente novamente" }
        assertFalse(vote.isFinishing)
        server.rows("interactives").add(interactive)
        send.performClick()
        idleUntil { vote.isFinishing }
        assertEquals("Resposta enviada" to "option-2", getTextOfLatestToast() to server.rows("interactiveAnswers")[0]["answerOptionId"].asString)
        val typed = vote("interactive-2")
        // 90 000 ms left is 1 minute 30 seconds, so the countdown starts with 1:.
        assertTrue(typed.root.text(R.id.tv_time_to_end_interactive).startsWith("Termina em 1:"))
        typed.click(R.id.inc_send_interactive)
        // An empty text answer is refused with a snackbar.
        assertEquals("Preencha o campo obrigatório", typed.snack())
        typed.findViewById<EditText>(R.id.et_interactive_answer_text).setText("IA")
        typed.click(R.id.inc_send_interactive)
        idleUntil { typed.isFinishing }
        assertEquals("IA", server.rows("interactiveAnswers")[1]["textAnswer"].asString)
    }
}
