package br.com.norrorex.makaduevento.ui.screen.talkDetail.QuestionAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal

/** The talk's detailed rating questions; the stars the user gives are kept in the items. */
class TalkRatingQuestionAdapter(val items: ArrayList<RatingAnswersDTOLocal>) :
    RecyclerView.Adapter<TalkRatingQuestionAdapter.RatingQuestionViewHolder>() {

    inner class RatingQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val question: TextView = itemView.findViewById(R.id.tv_rating_question)
        val rating: RatingBar = itemView.findViewById(R.id.rb_rating_question)

        init {
            rating.setOnRatingBarChangeListener { _, value, fromUser ->
                if (fromUser) items.getOrNull(adapterPosition)?.rating = value.toInt()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RatingQuestionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_rating_question, parent, false)
    )

    override fun onBindViewHolder(holder: RatingQuestionViewHolder, position: Int) {
        holder.question.text = items[position].question
        holder.rating.rating = items[position].rating.toFloat()
    }

    override fun getItemCount(): Int = items.size

    fun setData(data: List<RatingAnswersDTOLocal>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItems(): List<RatingAnswersDTOLocal> = items
}
