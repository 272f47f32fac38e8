package br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter.choicesAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.QuestionChoiceDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

/** A question's choices; a tap selects that one choice. */
class ChoiceAdapter(val items: List<QuestionChoiceDTO>, val context: Context) :
    RecyclerView.Adapter<ChoiceViewHolder>() {

    // Held here: the holders keep only a weak reference to it.
    val onChoiceClicked = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            items.forEachIndexed { index, choice -> choice.selected = index == position }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChoiceViewHolder(
        LayoutInflater.from(context).inflate(R.layout.row_question_choice, parent, false),
        FirebaseAnalytics.getInstance(context),
        onChoiceClicked
    )

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
