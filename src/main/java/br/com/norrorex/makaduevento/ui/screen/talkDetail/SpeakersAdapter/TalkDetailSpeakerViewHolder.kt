/*
 * Binds a speaker row: the profile picture is loaded into a circular image and the name is set.
 * Taps on the row layout are forwarded, with the row's adapter position, to a weakly held
 * callback. The holder is the click listener, and ClickTracked routes the clicks to callOnclick.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.loadImage

import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

class TalkDetailSpeakerViewHolder(
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    onItemClick: OnRowClick
) : RecyclerView.ViewHolder(itemView), ClickTracked {
    /**
     * Once the callback is collected, get() returns null and row taps do nothing. The field is
     * public, so code outside the holder can also read it.
     */
    val weakReference = WeakReference(onItemClick)

    init {
        itemView.findViewById<LinearLayout>(R.id.ll_row_persona_item).setOnClickListener(this)
    }

    /**
     * Only the row layout id is handled. A null view or any other id is ignored.
     */
    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.ll_row_persona_item -> {
                weakReference.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(speakerDTOLocal: SpeakerDTOLocal) {
        itemView.apply {
            loadImage(
                speakerDTOLocal.profilePictureUrl,
                findViewById<CircleImageView>(R.id.iv_persona_thumbnail_row_persona_item),
                context
            )

            findViewById<TextView>(R.id.tv_persona_name_row_persona_item).text = speakerDTOLocal.name
        }
    }
}
