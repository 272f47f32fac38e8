package br.com.norrorex.makaduevento.ui.screen.interactiveRunning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

/** The answer options of an interactive; selectedIndex is the row the user picked (-1: none). */
class InteractiveRunningAdapter(
    val answers: MutableList<InteractiveAnswerOptionDTO>,
    val onItemClick: OnRowClick,
    val context: Context
) : RecyclerView.Adapter<InteractiveAnswerOptionViewHolder>() {

    var selectedIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InteractiveAnswerOptionViewHolder(
        LayoutInflater.from(context).inflate(R.layout.row_interactive_answer_option, parent, false),
        FirebaseAnalytics.getInstance(context),
        onItemClick
    )

    override fun onBindViewHolder(holder: InteractiveAnswerOptionViewHolder, position: Int) = holder.bind(answers[position])

    override fun getItemCount() = answers.size

    fun getItemAt(position: Int) = answers[position]

    fun setItems(items: List<InteractiveAnswerOptionDTO>) {
        answers.clear()
        answers.addAll(items)
        notifyDataSetChanged()
    }
}
