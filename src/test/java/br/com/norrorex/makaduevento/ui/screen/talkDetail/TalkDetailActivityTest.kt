/*
 * Drives the detail screen of talk-1 against the server's rows. From the screen it opens a speaker
 * and a content item, hides the speaker list, favourites the talk, posts a question and rates the
 * talk. It then checks the started intents' extras, the rows written on the server or the snackbar
 * text. A last case hosts the speakers fragment and follows a row into the speaker's detail.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail

import android.view.View
import android.widget.*
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.speakers.SpeakersFragment
import br.com.norrorex.makaduevento.ui.screen.speakerDetail.SpeakerDetailActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TalkDetailActivityTest : AppTest() {

    /**
     * Waits for the title so the checks that follow run on a loaded talk, not on an empty layout.
     */
    private fun open() = launch(TalkDetailActivity::class.java, "talkId" to "talk-1").also { idleUntil { it.root.text(R.id.tv_title_talk_detail) == "Abertura do congresso" } }

    /**
     * Calls the listener directly with fromUser set to true, as a touch would; RatingBar.setRating
     * from code passes false.
     */
    private fun RatingBar.rateByUser(stars: Float) = onRatingBarChangeListener.onRatingChanged(this, stars, true)

    /**
     * Each call takes the next started intent off Robolectric's queue, so the calls must come in
     * the order the activities were started.
     */
    private fun started(key: String) = shadowOf(app).nextStartedActivity.getStringExtra(key)

    @Test
    fun talkWithSpeakersContentHeartAndQuestion() {
        val talk = open()
        // The Regex leaves free the text between "Dia 10 " and the times, so month and weekday
        // wording do not matter; only the day and the 09:00 to 10:00 span must match.
        assertTrue(talk.root.text(R.id.tv_talk_start_end_time).matches(Regex("Dia 10 .+ - 09:00 - 10:00")))
        assertEquals(1, talk.findViewById<TextView>(R.id.tv_description_talk_detail).urls.size)
        talk.list(R.id.rv_speakers_talk).single().performClick()
        assertEquals("e5c4b3a2-4f5e-4a61-9c23-3d4e5f6a7b01", started("speakerId"))
        talk.click(R.id.iv_toggle_speakers_visibiity)
        assertEquals(View.GONE, talk.findViewById<View>(R.id.rv_speakers_talk).visibility)
        talk.list(R.id.rv_content_talk_detail)[1].click(R.id.rl_video_talk_detail)
        assertEquals("f6d5c4b3-5a6f-4b72-8d34-4e5f6a7b8c10", started("contentId"))
        assertNotNull(talk.supportFragmentManager.findFragmentByTag("frag_slide_view_component"))
        talk.click(R.id.iv_talk_favorited)
        idleUntil { server.rows("talkFavorites").any { it["talkId"].asString == "talk-1" } }
        talk.click(R.id.iv_post_question_talk_detail)
        // With no text set yet, the post is refused with the required-field message.
        assertEquals("Preencha o campo obrigatório", talk.snack())
        talk.findViewById<EditText>(R.id.et_post_to_forum).setText("Gravação?")
        talk.click(R.id.iv_post_question_talk_detail)
        idleUntil { talk.snack() == "Pergunta enviada" }
        idleUntil { talk.list(R.id.rv_discussion_forum).any { it.text(R.id.tv_post_body) == "Gravação?" } }
    }

    @Test
    fun ratingSentOrNot() {
        val talk = open()
        talk.findViewById<RatingBar>(R.id.rb_general_rating_talk_detail).rateByUser(4f)
        assertEquals(View.VISIBLE, talk.findViewById<View>(R.id.ll_complex_rating_talk_detail).visibility)
        idleUntil { server.rows("talkRatings").singleOrNull()?.get("rating")?.asInt == 4 }
        talk.list(R.id.rv_rating_questions_talk_detail)[1].findViewById<RatingBar>(R.id.rb_rating_question).rateByUser(5f)
        talk.findViewById<EditText>(R.id.et_rating_comment_talk_detail).setText("Ótima")
        talk.click(R.id.inc_submit_button)
        idleUntil { talk.snack() == "Avaliação enviada" }
        // Joins the comment and the rating stored for answer 1 into one string: "Ótima" and the 5
        // given to question row 1 give "Ótima 5".
        assertEquals("Ótima 5", server.rows("talkRatings").single().let { "${it["comment"].asString} ${it["answers"].asJsonArray[1].asJsonObject["rating"]}" })
        // With the server stopped, the same submit must fail and show the not-sent message.
        server.stop()
        talk.click(R.id.inc_submit_button)
        idleUntil { talk.snack() == "A avaliação não foi enviada" }
    }

    @Test
    fun speakersOpenTheSpeaker() {
        val speakers = SpeakersFragment.getInstance().also { host(it) }
        val rows = { speakers.requireActivity().list(R.id.rv_speakers) }
        idleUntil { rows().size == 2 }
        rows()[1].performClick()
        assertEquals("Produtor de eventos há vinte anos.", follow(SpeakerDetailActivity::class.java).root.text(R.id.tv_speaker_detail_description))
    }
}
