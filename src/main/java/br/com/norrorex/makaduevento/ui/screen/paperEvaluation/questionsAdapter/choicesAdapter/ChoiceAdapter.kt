/*
 * Shows a question's choices as rows. A tap on a row marks that choice and clears every other one
 * in the same list, then redraws all rows.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter.choicesAdapter

import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.QuestionChoiceDTO
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

/** A question's choices; a tap selects that one choice. */
class ChoiceAdapter(items: List<QuestionChoiceDTO>) :
    RowAdapter<QuestionChoiceDTO, ChoiceViewHolder>(items.toMutableList(), R.layout.row_question_choice) {

    // Held here: the holders keep only a weak reference to it.
    val onChoiceClicked = object : OnRowClick {
        // Every choice's flag is rewritten, so tapping row 2 of 4 leaves only index 2 selected. A
        // position outside the list, such as -1, clears them all.
        override fun onPositionClicked(position: Int) {
            rows.forEachIndexed { index, choice -> choice.selected = index == position }
            notifyDataSetChanged()
        }
    }

    override fun holder(view: View) = ChoiceViewHolder(view, analytics(view), onChoiceClicked)

    override fun bind(holder: ChoiceViewHolder, item: QuestionChoiceDTO) = holder.bind(item)
}
