/*
 * Builds a bare RecyclerView with a linear layout in setView; onViewCreated asks
 * UserProfileRepository for the selected event's participants, and the callback installs a new
 * ParticipantsAdapter with that list. Until then the list has no adapter and shows nothing. The
 * adapter is an inner class so it can use the fragment's requireContext and startActivity.
 */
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
import br.com.norrorex.makaduevento.utils.loadImage

/** The selected event's participants; a tap opens the profile. */
class ParticipantsFragment : BaseFragment() {
    companion object {
        fun getInstance() = ParticipantsFragment()
    }

    override fun returnTag(): String = "frag_participants_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view sends a new request; the result replaces the adapter instead of updating
        // one.
        UserProfileRepository(view, requireContext()).loadParticipants(getSelectedEventId(requireContext())) {
            (view as RecyclerView).adapter = ParticipantsAdapter(it)
        }
    }

    inner class ParticipantsAdapter(val items: List<UserLocal>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A holder with no fields: the row's views are looked up on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_participant, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val participant = items[position]
            // Not trimmed: "Ana" with surname "" shows as "Ana ".
            holder.itemView.findViewById<TextView>(R.id.tv_participant_name).text = "${participant.name} ${participant.surname}"
            // requireContext throws if binding happens after the fragment detaches.
            loadImage(participant.profilePicture, holder.itemView.findViewById<ImageView>(R.id.civ_participant_picture), requireContext())
            // Set on every bind so a recycled row opens the participant it now shows.
            holder.itemView.setOnClickListener {
                startActivity(Intent(requireContext(), UserProfileActivity::class.java).putExtra("userId", participant.id))
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
