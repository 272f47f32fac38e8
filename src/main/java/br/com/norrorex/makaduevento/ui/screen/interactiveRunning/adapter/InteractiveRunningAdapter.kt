/*
 * List of an interactive's answer options built on RowAdapter. Rows come from clickable, so a tap
 * anywhere on a row reports its position to onItemClick. Binding sets the radio button from each
 * option's selected flag and writes the description.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveRunning.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

/** The answer options of an interactive; selectedIndex is the row the user picked (-1: none). */
class InteractiveRunningAdapter(val answers: MutableList<InteractiveAnswerOptionDTO>, val onItemClick: OnRowClick, context: Context) :
    RowAdapter<InteractiveAnswerOptionDTO, RecyclerView.ViewHolder>(answers, R.layout.row_interactive_answer_option) {

    var selectedIndex = -1

    override fun holder(view: View) = clickable(view, onItemClick)

    override fun bind(holder: RecyclerView.ViewHolder, item: InteractiveAnswerOptionDTO) = with(holder.itemView) {
        // The check moves only when the options' selected flags change and the rows are rebound.
        findViewById<RadioButton>(R.id.rb_answer_option).isChecked = item.selected
        findViewById<TextView>(R.id.tv_answer_option_description).text = item.description
    }
}
