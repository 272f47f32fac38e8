package br.com.norrorex.makaduevento.ui.screen.commentList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class CommentAdapter(
    private var items: List<CommentDTOLocal>,
    context: Context,
    val onLikeClicked: OnRowClick,
    val onProfileClicked: OnRowClick,
    val onMenuDeleteClicked: OnRowClick
) : RecyclerView.Adapter<CommentViewHolder>() {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun setItems(comments: List<CommentDTOLocal>) {
        items = comments
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): CommentDTOLocal = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false),
        onLikeClicked, onProfileClicked, onMenuDeleteClicked, firebaseAnalytics
    )

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
