package br.com.norrorex.makaduevento.ui.screen.interactiveRunning.adapter

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class InteractiveAnswerOptionViewHolder(
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    val onItemClick: OnRowClick
) : RecyclerView.ViewHolder(itemView), ClickTracked {

    init {
        itemView.findViewById<View>(R.id.ll_answer_option_root).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        if (v?.id == R.id.ll_answer_option_root) onItemClick.onPositionClicked(adapterPosition)
    }

    fun bind(answer: InteractiveAnswerOptionDTO) {
        itemView.findViewById<RadioButton>(R.id.rb_answer_option).isChecked = answer.selected
        itemView.findViewById<TextView>(R.id.tv_answer_option_description).text = answer.description
    }
}
