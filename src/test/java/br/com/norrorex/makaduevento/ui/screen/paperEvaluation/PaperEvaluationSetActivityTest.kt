/*
 * Walks a paper evaluation from the papers list: the single paper opens
 * PaperEvaluationSetActivity, and each set of questions is answered one field at a time, checking
 * that Next reports the first missing answer in a snackbar. After two sets the stored answers
 * carry the rating, the text and the chosen option. The negative dialog button leads back to the
 * first question; finishing with the positive button closes the screen.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.PaperFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PaperEvaluationSetActivityTest : AppTest() {

    /**
     * Presses Next and returns the snackbar text it leaves.
     */
    private fun PaperEvaluationSetActivity.next() = click(R.id.inc_next_set_button).let { snack() }

    // Next names the first unanswered: stars, text, then choices.
    private fun PaperEvaluationSetActivity.answer(question: String) {
        // Holds once the set whose first question matches is shown; its rows are then rating, text
        // and choice in that order.
        idleUntil { list(R.id.rv_set_questions).firstOrNull()?.text(R.id.tv_set_question_text) == question }
        val (stars, text, choices) = list(R.id.rv_set_questions)
        assertEquals("Dê uma nota maior que zero: $question", next())
        stars.findViewById<RatingBar>(R.id.rb_set_question_rating).rating = 4f
        assertEquals("Deixe sua mensagem: " + text.text(R.id.tv_set_question_text), next())
        text.findViewById<EditText>(R.id.et_set_question_commentary).setText("Bom")
        assertEquals("Selecione uma opção: " + choices.text(R.id.tv_set_question_text), next())
        // Picks choice row 1, stored below as choice-2.
        choices.findViewById<RecyclerView>(R.id.rv_set_question_choices).rows()[1].performClick()
        click(R.id.inc_next_set_button)
    }

    private fun dialogButton(which: Int) {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    @Test
    fun evaluateSetsThenAgain() {
        val papers = PaperFragment.getInstance()
        host(papers)
        idleUntil { papers.activity!!.list(R.id.rv_papers).size == 1 }
        papers.activity!!.list(R.id.rv_papers)[0].performClick()
        val paper = follow(PaperEvaluationSetActivity::class.java)
        assertEquals("TC-001", paper.root.text(R.id.tv_unique_id_paper_detail_evaluation))
        paper.answer("Clareza da apresentação")
        paper.answer("Qualidade da pesquisa")
        val stored = server.rows("paperAnswers")
        // The 4 stars are stored as the rating "4.0".
        assertEquals(listOf("4.0", "Bom", "choice-2"), listOf(stored[0]["rating"], stored[1]["commentary"], stored[2]["questionChoiceId"]).map { it.asString })
        dialogButton(BUTTON_NEGATIVE)
        // Declining the dialog shows the first set's first question again.
        idleUntil { paper.list(R.id.rv_set_questions)[0].text(R.id.tv_set_question_text) == "Clareza da apresentação" }
        paper.finishEvaluation()
        dialogButton(BUTTON_POSITIVE)
        idleUntil { paper.isFinishing }
    }
}
