/*
 * Declares what TalkDetailPresenter drives on the talk screen: fields, the speaker, content and
 * rating lists, the forum and featured-content fragments, and feedback on favourites and sends.
 * Question send results reach the screen through QuestionSender.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.custom.interfaces.QuestionSender

interface TalkDetailViewContract : QuestionSender {
    /** The talk's featured slide content; null when it has none. */
    var featuredContent: ContentLocal?

    fun returnContext(): Context
    fun setPresenter(presenter: TalkDetailContractPresenter)
    fun setUpRatingTalkQuestions()
    /**
     * Called again after each favourite toggle to redraw the content list from the cached talk.
     */
    fun setContentItens(talk: TalkDetailLocal)
    fun setUpContentAdapter()
    fun onSpeakerItemClicked(): OnRowClick
    fun onContentItemClicked(): OnRowClick
    fun fillFields(talk: TalkDetailLocal)
    fun setUpSpeakersRecyclerView(speakers: List<SpeakerDTOLocal>)
    fun getRoot(): ViewGroup
    /**
     * Called only with a non-empty picture URL of the signed-in user.
     */
    fun fillNewQuestionImage(imageUrl: String)
    fun setRatingQuestions(data: List<RatingAnswersDTOLocal>)
    fun handleTalkFavorited(favorited: Boolean)
    fun toggleSpeakersActivity(isVisible: Boolean)
    fun inflateDiscussionForumFragment(talkId: String)
    fun inflateFeaturedContentFragment(contentId: String, contentRoot: Boolean)
    fun updateScreen(talkDetail: TalkDetailLocal)
    fun onRatingSent()
    fun onRatingNotSent()
    /**
     * Called after loading and after a toggle of the featured content, with its current favourite
     * state.
     */
    fun handleFeaturedContentFavoriteness(favorited: Boolean)
}
