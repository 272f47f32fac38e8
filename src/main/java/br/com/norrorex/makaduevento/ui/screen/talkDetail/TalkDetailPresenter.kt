/*
 * Loads a talk through TalkRepository and hands its parts to the view, then sends ratings,
 * questions and likes for the user. Between calls it keeps the loaded talk and the general star
 * rating. evaluateTalkQuestion sends whichever general rating loadTalk or evaluateTalk set last.
 * onStart and onFinish set the flag that the callbacks check before they touch the view.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail

import br.com.norrorex.makaduevento.data.model.backendDTO.request.TalkRatingAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.TalkRatingDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.data.repository.content.ContentRepository
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser

class TalkDetailPresenter(val view: TalkDetailViewContract) : TalkDetailContractPresenter {

    /**
     * Built on first use, so the view's context and root are read then, not when the presenter is
     * constructed.
     */
    private val repository by lazy { TalkRepository(view.returnContext(), view.getRoot()) }
    private var talk: TalkDetailLocal? = null
    /**
     * Stays 0 until loadTalk or evaluateTalk sets it; evaluateTalkQuestion sends it as it stands.
     */
    private var generalRating = 0
    /** Answers that arrive after the screen is gone are dropped. */
    private var finished = false

    override fun onStart() {
        finished = false
    }

    override fun onFinish() {
        finished = true
    }

    override fun loadTalk(talkId: String) {
        repository.loadTalkDetail(talkId) { detail ->
            if (finished) return@loadTalkDetail
            talk = detail
            // Seeds the general rating from the loaded talk, so evaluateTalkQuestion sends this
            // value unless evaluateTalk has changed it since.
            generalRating = detail.rating.rating.toInt()
            view.fillFields(detail)
            view.setUpSpeakersRecyclerView(detail.speakers)
            view.setContentItens(detail)
            view.setRatingQuestions(detail.ratingQuestions)
            view.inflateDiscussionForumFragment(detail.id)
            // The same featured content as TalkDetailActivity.fillFields shows the section for.
            view.featuredContent = detail.content.firstOrNull {
                it.featured && it.mediaType.id == "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae"
            }
            view.featuredContent?.let {
                // The second argument is true when the featured content has no children.
                view.inflateFeaturedContentFragment(it.id, it.children.isEmpty())
                view.handleFeaturedContentFavoriteness(it.favorited)
            }
        }
    }

    override fun loadImageNewQuestion() {
        val picture = getUser(getUserToken(view.returnContext()))?.profilePicture
        if (!picture.isNullOrEmpty()) view.fillNewQuestionImage(picture)
    }

    override fun evaluateTalk(talkId: String, rating: Int) {
        // Stored before sending, so a later evaluateTalkQuestion carries these stars even if this
        // request fails. Success shows nothing; failure calls onRatingNotSent.
        generalRating = rating
        repository.sendRating(talkId, TalkRatingDTO(rating)) { sent ->
            if (!sent && !finished) view.onRatingNotSent()
        }
    }

    override fun evaluateTalkQuestion(talkId: String, items: List<RatingAnswersDTOLocal>, comment: String) {
        val rating = TalkRatingDTO(generalRating, comment, items.map { TalkRatingAnswerDTO(it.id, it.rating) })
        repository.sendRating(talkId, rating) { sent ->
            if (!finished) if (sent) view.onRatingSent() else view.onRatingNotSent()
        }
    }

    override fun addMediaToLibrary(content: ContentLocal?) = toggleFavoriteContent(content)

    override fun removeContentFromLibray(content: ContentLocal?) = toggleFavoriteContent(content)

    /** ContentRepository flips the favourite at once (cache and object) and tells the server. */
    private fun toggleFavoriteContent(content: ContentLocal?) {
        // A null content returns before anything is toggled.
        ContentRepository().toggleFavorite(content ?: return, view.returnContext(), view.getRoot())
        // Redraws the content list from the cached talk and, if the toggled item is the featured
        // one, its favourite icon. With no talk loaded, only the featured check runs.
        talk?.let { view.setContentItens(it) }
        if (content.id == view.featuredContent?.id) view.handleFeaturedContentFavoriteness(content.favorited)
    }

    override fun toggleSpeakersVisibility(isVisible: Boolean) = view.toggleSpeakersActivity(isVisible)

    override fun makeAQuestion(talkId: String, text: String) {
        // The forum that shows the question exists once the talk is loaded.
        if (talk == null) return view.onQuestionNotSent()
        repository.sendQuestion(talkId, text) { sent ->
            if (!finished) if (sent) view.onQuestionSent() else view.onQuestionNotSent()
        }
    }

    override fun toggleLikeTalk(talkId: String) {
        // The callback updates the cached talk even after onFinish; only the view call is skipped.
        repository.toggleFavoriteTalk(talkId) { favorited ->
            talk?.favorited = favorited
            if (!finished) view.handleTalkFavorited(favorited)
        }
    }
}
