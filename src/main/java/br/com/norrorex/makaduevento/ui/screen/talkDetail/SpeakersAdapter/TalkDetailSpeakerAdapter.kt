/*
 * Builds speaker rows from a copy of the given list. Each holder is created with its view,
 * analytics(view) and the adapter's click handler, and binding hands the speaker to the holder.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

/** Speaker rows; onItemClick is held here because the holders keep it only weakly. */
class TalkDetailSpeakerAdapter(speakers: List<SpeakerDTOLocal>, val onItemClick: OnRowClick, context: Context) :
    RowAdapter<SpeakerDTOLocal, TalkDetailSpeakerViewHolder>(speakers.toMutableList(), R.layout.row_speaker) {

    override fun holder(view: View) = TalkDetailSpeakerViewHolder(view, analytics(view), onItemClick)

    override fun bind(holder: TalkDetailSpeakerViewHolder, item: SpeakerDTOLocal) = holder.bind(item)
}
