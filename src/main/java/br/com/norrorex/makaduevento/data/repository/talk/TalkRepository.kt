package br.com.norrorex.makaduevento.data.repository.talk

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.NewQuestionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.TalkRatingDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.data.remote.ask
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.utils.inRealm
import br.com.norrorex.makaduevento.utils.snack


/** The talk screens' server calls; the answers that are cached go into Realm here. */
class TalkRepository(val context: Context, val root: View?) {

    /** Replaces the event's cached talks with the server's; onDone runs after a failure too. */
    fun loadEventTalks(eventId: String, onDone: () -> Unit) {
        getApi(context).loadEventTalks(eventId).ask(context, root, true, {
            root?.snack(context.getString(R.string.str_message_error_default))
            onDone()
        }) { t ->
            t.response.forEach { it.eventId = eventId }
            inRealm {
                it.where(TalkDTOLocal::class.java).equalTo("eventId", eventId).findAll().deleteAllFromRealm()
                it.insertOrUpdate(t.response)
            }
            onDone()
        }
    }

    /** The server answers whether the talk is bookmarked now; the cache follows. */
    fun toggleFavoriteTalk(talkId: String, onDone: (Boolean) -> Unit) {
        getApi(context).toggleFavoriteTalk(talkId).ask(context, root, false) { t ->
            inRealm { it.where(TalkDTOLocal::class.java).equalTo("id", talkId).findFirst()?.favorited = t.response }
            onDone(t.response)
        }
    }

    /** Its contents and speakers are cached for the screens the detail opens. */
    fun loadTalkDetail(talkId: String, onLoaded: (TalkDetailLocal) -> Unit) {
        getApi(context).loadTalkDetail(talkId).ask(context, root, true) { t ->
            inRealm {
                it.insertOrUpdate(t.response.content)
                it.insertOrUpdate(t.response.speakers)
            }
            onLoaded(t.response)
        }
    }

    fun sendRating(talkId: String, rating: TalkRatingDTO, onDone: (Boolean) -> Unit) {
        getApi(context).sendTalkRating(talkId, rating).ask(context, root, false, { onDone(false) }) { onDone(it.response) }
    }

    /** The question goes to the talk's forum, whose discussion id is the talk id. */
    fun sendQuestion(talkId: String, text: String, onDone: (Boolean) -> Unit) {
        getApi(context).sendQuestion(talkId, NewQuestionDTO(text)).ask(context, root, true, { onDone(false) }) { onDone(true) }
    }

    fun loadEventSpeakers(eventId: String, onLoaded: (List<SpeakerDTOLocal>) -> Unit) {
        getApi(context).loadEventSpeakers(eventId).ask(context, root, false) { t ->
            inRealm { it.insertOrUpdate(t.response) }
            onLoaded(t.response)
        }
    }
}
