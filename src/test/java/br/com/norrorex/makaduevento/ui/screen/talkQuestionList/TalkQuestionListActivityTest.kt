/*
 * Covers the list of talks happening now and the question screen it opens. Moving a talk's endDate
 * far ahead keeps it current. A row opens NewQuestionActivity, and the posted question lands in
 * the server's posts under talk-4. On a RESULT_OK result the list finishes with a toast. With no
 * talks the no-content view shows, and with the server stopped the question screen finishes with
 * RESULT_CANCELED.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.view.View
import android.widget.EditText
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.*
import br.com.norrorex.makaduevento.ui.screen.newQuestion.NewQuestionActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TalkQuestionListActivityTest : AppTest() {

    /**
     * Types the text, taps send, waits for the screen to finish and returns the result code it set
     * for its caller.
     */
    private fun NewQuestionActivity.ask(text: String): Int {
        findViewById<EditText>(R.id.et_post_body_ask_question).setText(text)
        click(R.id.iv_create_post_ask_question)
        idleUntil { isFinishing }
        return shadowOf(this).resultCode
    }

    @Test
    fun questionToATalkHappeningNowOrNone() {
        server.rows("talks")[0].addProperty("endDate", "2100-01-01T00:00:00.00Z")
        val list = launch(TalkQuestionListActivity::class.java)
        idleUntil { list.list(R.id.rv_talks_happening_now).size == 2 }
        list.list(R.id.rv_talks_happening_now)[1].performClick()
        val question = follow(NewQuestionActivity::class.java)
        question.click(R.id.iv_create_post_ask_question)
        assertEquals("Preencha o campo obrigatório", question.snack())
        assertEquals(RESULT_OK, question.ask("Próximo passo?"))
        assertEquals("talk-4", server.rows("posts").last()["discussionId"].asString)
        // Robolectric does not pass the question screen's result back to the list by itself, so
        // the test hands it over here.
        shadowOf(list).receiveResult(question.intent, RESULT_OK, null)
        assertEquals("Pergunta enviada", ShadowToast.getTextOfLatestToast())
        assertTrue(list.isFinishing)
        server.rows("talks").clear()
        val none = launch(TalkQuestionListActivity::class.java)
        idleUntil { none.findViewById<View>(R.id.ll_screen_no_content).visibility == View.VISIBLE }
        server.stop()
        assertEquals(RESULT_CANCELED, launch(NewQuestionActivity::class.java, "discussionId" to "talk-4").ask("Alguém?"))
    }
}
