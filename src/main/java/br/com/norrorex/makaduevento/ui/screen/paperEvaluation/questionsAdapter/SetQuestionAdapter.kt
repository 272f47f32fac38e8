/*
 * Shows the questions of an evaluation set and collects their answers in place. setContent gives
 * each question an answer object, and each row's rating bar or text field writes into the answer
 * of the question bound to it. Rows are chosen by question type id, and that view type is itself
 * the layout that gets inflated. Whoever holds the questions can read the answers straight from
 * them.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetQuestionAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetQuestionDTO
import br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter.choicesAdapter.ChoiceAdapter

/** The questions of a set, a row per question type (stars, text, choices); rows write the answers. */
class SetQuestionAdapter(val items: MutableList<SetQuestionDTO>) :
    RecyclerView.Adapter<SetQuestionAdapter.QuestionViewHolder>() {

    fun setContent(questions: List<SetQuestionDTO>) {
        // Questions with no answer get an empty one, so the rows' writes through question?.answer
        // land; existing answers are kept.
        questions.forEach { if (it.answer == null) it.answer = SetQuestionAnswerDTO() }
        items.clear()
        items.addAll(questions)
        notifyDataSetChanged()
    }

    /**
     * The layout id doubles as the view type; any type id other than the two listed gets the
     * choices row.
     */
    override fun getItemViewType(position: Int) = when (items[position].questionTypeId) {
        "a9df7e03-50b9-4a8d-9f9e-8971ad546412" -> R.layout.row_set_question_stars
        "e94b8da8-9e67-4738-8d88-eb769942150d" -> R.layout.row_set_question_text
        else -> R.layout.row_set_question_choices
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    /** One holder for the three rows: each row has only its own answer view. */
    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TextWatcher {
        /**
         * The question that receives this row's input; the listeners read it on every change.
         */
        var question: SetQuestionDTO? = null
        val ratingBar: RatingBar? = itemView.findViewById(R.id.rb_set_question_rating)
        val editText: EditText? = itemView.findViewById(R.id.et_set_question_commentary)
        val choices: RecyclerView? = itemView.findViewById(R.id.rv_set_question_choices)

        init {
            ratingBar?.setOnRatingBarChangeListener { _, rating, _ -> question?.answer?.rating = rating.toDouble() }
            editText?.addTextChangedListener(this)
            choices?.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bind(item: SetQuestionDTO) {
            // Unbound while the views are set, so the previous question keeps its answer.
            question = null
            // Setting the rating and the text fires the rating listener and afterTextChanged; with
            // question null, both writes are skipped.
            ratingBar?.rating = item.answer?.rating?.toFloat() ?: 0f
            editText?.setText(item.answer?.commentary)
            // A fresh choices adapter on each bind shows the new question's choices.
            choices?.adapter = ChoiceAdapter(item.questionChoices)
            itemView.findViewById<TextView>(R.id.tv_set_question_text).text = item.question
            question = item
        }

        override fun afterTextChanged(s: Editable?) {
            question?.answer?.commentary = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
