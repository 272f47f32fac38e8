/*
 * Displays one answer choice as a row with a checkbox and text, and reports taps on the row to an
 * OnRowClick handler by the holder's adapter position. The constructor sets the row's click
 * listener once, and bind can then run many times as the RecyclerView recycles the holder.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter.choicesAdapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.QuestionChoiceDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.ref.WeakReference

class ChoiceViewHolder(
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    onItemClicked: OnRowClick
) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * The handler is held weakly, so the holder does not keep it alive. Once it has been
     * collected, taps do nothing.
     */
    val onItemClickedWeakReference: WeakReference<OnRowClick> = WeakReference(onItemClicked)

    init {
        itemView.findViewById<LinearLayout>(R.id.ll_choice_root).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.ll_choice_root -> {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                // changing, and it is passed on unchanged.
                onItemClickedWeakReference.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(item: QuestionChoiceDTO) {
        itemView.findViewById<AppCompatCheckBox>(R.id.cb_selected_choice).isChecked = item.selected
        itemView.findViewById<TextView>(R.id.tv_choice_text).text = item.description
    }

}
