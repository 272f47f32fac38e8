package br.com.norrorex.makaduevento.ui.screen.mainActivity.speakers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.speakerDetail.SpeakerDetailActivity
import br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter.TalkDetailSpeakerAdapter

import io.realm.Realm

/** The selected event's speakers, from the cache and then the server; a row opens the speaker. */
class SpeakersFragment : BaseFragment() {

    companion object {
        fun getInstance(): SpeakersFragment = SpeakersFragment()
    }

    override fun returnTag(): String = "frag_speakers_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_speakers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventId = requireContext().getSelectedEventId()
        val realm = Realm.getDefaultInstance()
        showSpeakers(realm.where(SpeakerDTOLocal::class.java).equalTo("eventId", eventId).findAll().toList())
        realm.close()
        TalkRepository(requireContext(), rootView).loadEventSpeakers(eventId) {
            if (getView() != null) showSpeakers(it)
        }
    }

    fun showSpeakers(speakers: List<SpeakerDTOLocal>) {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_speakers)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = TalkDetailSpeakerAdapter(speakers, object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                val speaker = speakers.getOrNull(position) ?: return
                startActivity(
                    Intent(requireContext(), SpeakerDetailActivity::class.java).putExtra("speakerId", speaker.id)
                )
            }
        }, requireContext())
    }
}
