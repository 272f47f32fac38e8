/*
 * Declares what the talk detail screen asks of its presenter: loading the talk, rating it, asking
 * questions, liking it, and adding content to or removing it from the library.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal

interface TalkDetailContractPresenter {
    fun onStart()
    fun onFinish()
    fun loadTalk(talkId: String)
    fun loadImageNewQuestion()
    /** Sends the general stars alone. */
    fun evaluateTalk(talkId: String, rating: Int)
    /** Sends the general stars with the detailed answers and the comment. */
    fun evaluateTalkQuestion(talkId: String, items: List<RatingAnswersDTOLocal>, comment: String)
    /**
     * In TalkDetailPresenter both this and removeContentFromLibray toggle the favourite, so the
     * result depends on the content's current state.
     */
    fun addMediaToLibrary(content: ContentLocal?)
    fun removeContentFromLibray(content: ContentLocal?)
    fun toggleSpeakersVisibility(isVisible: Boolean)
    fun makeAQuestion(talkId: String, text: String)
    fun toggleLikeTalk(talkId: String)
}
