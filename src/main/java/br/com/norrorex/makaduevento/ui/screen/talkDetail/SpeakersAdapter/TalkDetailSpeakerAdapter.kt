package br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

/** Speaker rows; onItemClick is held here because the holders keep it only weakly. */
class TalkDetailSpeakerAdapter(
    val speakers: List<SpeakerDTOLocal>,
    val onItemClick: OnRowClick,
    val context: Context
) : RecyclerView.Adapter<TalkDetailSpeakerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TalkDetailSpeakerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_speaker, parent, false),
        FirebaseAnalytics.getInstance(context),
        onItemClick
    )

    override fun onBindViewHolder(holder: TalkDetailSpeakerViewHolder, position: Int) =
        holder.bind(speakers[position])

    override fun getItemCount(): Int = speakers.size

    fun getItemAt(position: Int): SpeakerDTOLocal = speakers[position]
}
