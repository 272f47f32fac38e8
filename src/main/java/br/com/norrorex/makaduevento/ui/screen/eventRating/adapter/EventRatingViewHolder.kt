/*
 * Binds one rating question row: its description, its star rating and its comment text. Star
 * changes made by the user are written straight into the item inside a Realm transaction. Comment
 * edits go through the shared text watcher, which relies on setTextWatcheCurrentPosition to know
 * which row it is editing.
 */
package br.com.norrorex.makaduevento.ui.screen.eventRating.adapter

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.eventRating.EventRatingQuestionDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.RecyclerViewTextWatcher

import io.realm.Realm

class EventRatingViewHolder(itemView: View,
                            val textWatcher: RecyclerViewTextWatcher<EventRatingQuestionDTOLocal>)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * The adapter should call this for the row being bound so the watcher's later edits go to the
     * matching question.
     */
    fun setTextWatcheCurrentPosition(currentPosition: Int) {
        textWatcher.currentPosition = currentPosition
    }

    fun bind(item: EventRatingQuestionDTOLocal) {
        itemView.findViewById<View>(R.id.inc_rating_stars).findViewById<TextView>(R.id.tv_rating_description).text = item.questionDescription
        itemView.findViewById<View>(R.id.inc_rating_stars).findViewById<RatingBar>(R.id.rb_rating_value).rating = item.rating.toFloat()
        itemView.findViewById<EditText>(R.id.et_event_rating_comment_item).setText(item.textAnswer)

        // fromUser filters out programmatic changes: rebinding a recycled holder sets the rating
        // while the old listener is still attached, and that must not overwrite the item.
        itemView.findViewById<View>(R.id.inc_rating_stars).findViewById<RatingBar>(R.id.rb_rating_value).setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                val realm = Realm.getDefaultInstance()

                realm.executeTransaction {
                    // The float rating is truncated, so a half star such as 3.5 is stored as 3.
                    item.rating = rating.toInt()
                }
                // Each change opens and closes its own Realm instance, so no instance stays open
                // between taps.
                realm.close()
            }
        }

        itemView.findViewById<EditText>(R.id.et_event_rating_comment_item).addTextChangedListener(textWatcher)
    }
}
