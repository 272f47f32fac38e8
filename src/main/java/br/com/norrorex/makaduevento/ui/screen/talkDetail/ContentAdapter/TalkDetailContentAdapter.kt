package br.com.norrorex.makaduevento.ui.screen.talkDetail.ContentAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics

/** Content rows (videos in the library, a talk's contents in its detail). */
class TalkDetailContentAdapter(
    private val items: ArrayList<ContentLocal>,
    private val onLike: OnRowClick,
    private val onClick: OnRowClick,
    private val context: Context
) : RecyclerView.Adapter<TalkDetailContentViewHolder>() {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalkDetailContentViewHolder {
        val row = LayoutInflater.from(context).inflate(R.layout.row_talk_detail_content, parent, false)
        return TalkDetailContentViewHolder(row, onLike, onClick, firebaseAnalytics)
    }

    override fun onBindViewHolder(holder: TalkDetailContentViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    fun setData(data: MutableList<ContentLocal>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): ContentLocal = items[position]
}
