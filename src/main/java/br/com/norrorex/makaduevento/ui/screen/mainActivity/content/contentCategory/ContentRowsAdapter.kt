/*
 * Base adapter for content rows: each row is inflated from one layout, wrapped by the holder
 * factory together with a FirebaseAnalytics instance fetched once per adapter, and filled by bind.
 * The adapter mutates the list it was given.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import com.google.firebase.analytics.FirebaseAnalytics

/** Content rows of one layout; the subclasses give the holder and how it binds. */
abstract class ContentRowsAdapter<H : RecyclerView.ViewHolder>(
    private val items: ArrayList<ContentLocal>,
    private val context: Context,
    private val layout: Int,
    private val holder: (View, FirebaseAnalytics) -> H,
    private val bind: (H, ContentLocal) -> Unit
) : RecyclerView.Adapter<H>() {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H =
        holder(LayoutInflater.from(context).inflate(layout, parent, false), firebaseAnalytics)

    override fun onBindViewHolder(holder: H, position: Int) = bind(holder, items[position])

    override fun getItemCount(): Int = items.size

    /**
     * data must not be the adapter's own list: items is cleared before data is copied in, which
     * would leave it empty.
     */
    fun setData(data: MutableList<ContentLocal>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): ContentLocal = items[position]
}
