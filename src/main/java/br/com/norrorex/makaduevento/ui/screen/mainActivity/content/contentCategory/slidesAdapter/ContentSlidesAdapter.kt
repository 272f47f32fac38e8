package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.slidesAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics

class ContentSlidesAdapter(
    private val items: ArrayList<ContentLocal>,
    private val onLike: OnRowClick,
    private val context: Context,
    private val onClick: OnRowClick
) : RecyclerView.Adapter<ContentSlidesViewHolder>() {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentSlidesViewHolder {
        val row = LayoutInflater.from(context).inflate(R.layout.row_content_item, parent, false)
        return ContentSlidesViewHolder(row, firebaseAnalytics, onLike, onClick)
    }

    override fun onBindViewHolder(holder: ContentSlidesViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    fun setData(data: MutableList<ContentLocal>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): ContentLocal = items[position]
}
