/*
 * Lists the selected event's speakers. When the talk repository has loaded them, a
 * TalkDetailSpeakerAdapter fills the recycler, and tapping a row opens the speaker's detail screen
 * with that speaker's id.
 */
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
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.speakerDetail.SpeakerDetailActivity
import br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter.TalkDetailSpeakerAdapter

class SpeakersFragment : BaseFragment() {

    companion object {
        fun getInstance() = SpeakersFragment()
    }

    override fun returnTag() = "frag_speakers_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_speakers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_speakers)
        list.layoutManager = LinearLayoutManager(requireContext())
        TalkRepository(requireContext(), rootView).loadEventSpeakers(requireContext().getSelectedEventId()) { speakers ->
            if (getView() != null) list.adapter = TalkDetailSpeakerAdapter(speakers, object : OnRowClick {
                override fun onPositionClicked(position: Int) {
                    startActivity(Intent(requireContext(), SpeakerDetailActivity::class.java)
                        .putExtra("speakerId", speakers[position].id))
                }
            }, requireContext())
        }
    }
}
