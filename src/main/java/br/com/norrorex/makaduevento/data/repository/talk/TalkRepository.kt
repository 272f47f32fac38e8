package br.com.norrorex.makaduevento.data.repository.talk

import android.app.ProgressDialog
import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.NewQuestionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.TalkRatingDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.utils.snack

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

/** The schedule's and the talk screens' server calls; the answers that are cached go into Realm here. */
class TalkRepository(val context: Context, val root: View?) {

    /**
     * Replaces the event's cached talks (their categories are stored with them) with the server's.
     * onDone runs after the answer and also after a failure (the cache then stays as it was).
     */
    fun loadEventTalks(eventId: String, onDone: () -> Unit) {
        getApi(context).loadEventTalks(eventId).ask(true, {
            root?.snack(context.getString(R.string.str_message_error_default))
            onDone()
        }) { t ->
            t.response.forEach { it.eventId = eventId }
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { realmBg ->
                realmBg.where(TalkDTOLocal::class.java).equalTo("eventId", eventId).findAll()
                    .deleteAllFromRealm()
                realmBg.insertOrUpdate(t.response)
            }
            realm.close()
            onDone()
        }
    }

    /** Toggles the user's bookmark of a talk; the server answers the new state, kept in the cache. */
    fun toggleFavoriteTalk(talkId: String, onDone: (Boolean) -> Unit) {
        getApi(context).toggleFavoriteTalk(talkId).ask(false) { t ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { realmBg ->
                realmBg.where(TalkDTOLocal::class.java).equalTo("id", talkId).findFirst()
                    ?.favorited = t.response
            }
            realm.close()
            onDone(t.response)
        }
    }

    fun loadTalkDetail(talkId: String, onLoaded: (TalkDetailLocal) -> Unit) {
        getApi(context).loadTalkDetail(talkId).ask(true) { onLoaded(it.response) }
    }

    /** onDone(false) when the server refuses the rating or cannot be reached. */
    fun sendRating(talkId: String, rating: TalkRatingDTO, onDone: (Boolean) -> Unit) {
        getApi(context).sendTalkRating(talkId, rating).ask(false, { onDone(false) }) { onDone(it.response) }
    }

    /** The question goes to the talk's forum, whose discussion id is the talk id. */
    fun sendQuestion(talkId: String, text: String, onDone: (Boolean) -> Unit) {
        getApi(context).sendQuestion(talkId, NewQuestionDTO(text)).ask(true, { onDone(false) }) { onDone(true) }
    }

    fun loadEventSpeakers(eventId: String, onLoaded: (List<SpeakerDTOLocal>) -> Unit) {
        getApi(context).loadEventSpeakers(eventId).ask(false) { t ->
            cacheSpeakers(t.response)
            onLoaded(t.response)
        }
    }

    fun loadSpeaker(speakerId: String, onLoaded: (SpeakerDTOLocal) -> Unit) {
        getApi(context).loadSpeaker(speakerId).ask(false) { t ->
            cacheSpeakers(listOf(t.response))
            onLoaded(t.response)
        }
    }

    private fun cacheSpeakers(speakers: List<SpeakerDTOLocal>) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.insertOrUpdate(speakers) }
        realm.close()
    }

    /** Without onFail, a failure shows the default error on root. */
    private fun <T> Single<T>.ask(lockScreen: Boolean, onFail: (() -> Unit)? = null, onOk: (T) -> Unit) {
        val consumer = object : NorrorexConsumer<T>(
            ProgressDialog(context), lockScreen, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: T) = onOk(t)
        }
        if (onFail == null) {
            deliver(consumer, root)
        } else {
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Consumer {
                    consumer.progressDialog.dismiss()
                    onFail()
                })
        }
    }
}
