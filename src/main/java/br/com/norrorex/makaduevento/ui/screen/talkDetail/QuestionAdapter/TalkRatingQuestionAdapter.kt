/*
 * Shows each rating question with a star bar. A user's star change is written back into the item
 * at the holder's current position, so getItems returns the answers as given.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail.QuestionAdapter

import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter

/** The talk's detailed rating questions; the stars the user gives are kept in the items. */
class TalkRatingQuestionAdapter(items: ArrayList<RatingAnswersDTOLocal>) :
    RowAdapter<RatingAnswersDTOLocal, RecyclerView.ViewHolder>(items, R.layout.row_rating_question) {

    /**
     * The listener is set once per holder and reads adapterPosition when it fires, so a recycled
     * holder writes to the row it shows now; getOrNull skips -1. The float is cut to an Int, so
     * 3.5 stars is stored as 3.
     */
    override fun holder(view: View) = object : RecyclerView.ViewHolder(view) {}.also { holder ->
        view.findViewById<RatingBar>(R.id.rb_rating_question).setOnRatingBarChangeListener { _, value, fromUser ->
            if (fromUser) rows.getOrNull(holder.adapterPosition)?.rating = value.toInt()
        }
    }

    /**
     * Setting the bar here fires the listener with fromUser false, which it ignores.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: RatingAnswersDTOLocal) = with(holder.itemView) {
        findViewById<TextView>(R.id.tv_rating_question).text = item.question
        findViewById<RatingBar>(R.id.rb_rating_question).rating = item.rating.toFloat()
    }

    fun setData(data: List<RatingAnswersDTOLocal>) = setItems(data)

    fun getItems(): List<RatingAnswersDTOLocal> = rows
}
