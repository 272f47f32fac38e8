package br.com.norrorex.makaduevento.ui.screen.mainActivity.participants

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.repository.user.profile.UserProfileRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.show

/** The selected event's participants; a tap opens the participant's profile. */
class ParticipantsFragment : BaseFragment() {
    companion object {
        fun getInstance(): ParticipantsFragment = ParticipantsFragment()
    }

    override fun returnTag(): String = "frag_participants_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_participants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ParticipantsAdapter { participant ->
            startActivity(Intent(requireContext(), UserProfileActivity::class.java).putExtra("userId", participant.id))
        }
        view.findViewById<RecyclerView>(R.id.rv_participants).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val eventId = getSelectedEventId(requireContext()).orEmpty()
        if (eventId.isEmpty()) return
        UserProfileRepository(view, requireContext()).loadParticipants(eventId) { participants ->
            if (this.view == null) return@loadParticipants
            adapter.setItems(participants)
            val empty = view.findViewById<TextView>(R.id.tv_participants_empty)
            if (participants.isEmpty()) show(empty) else hide(empty)
        }
    }

    class ParticipantsAdapter(val onClick: (UserLocal) -> Unit) : RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder>() {
        private val items = ArrayList<UserLocal>()

        class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParticipantViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_participant, parent, false)
        )

        override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
            val participant = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_participant_name).text =
                "${participant.name} ${participant.surname}".trim()
            loadImage(participant.profilePicture, holder.itemView.findViewById<ImageView>(R.id.civ_participant_picture), holder.itemView.context)
            holder.itemView.setOnClickListener { onClick(participant) }
        }

        override fun getItemCount(): Int = items.size

        fun setItems(participants: List<UserLocal>) {
            items.clear()
            items.addAll(participants)
            notifyDataSetChanged()
        }
    }
}
