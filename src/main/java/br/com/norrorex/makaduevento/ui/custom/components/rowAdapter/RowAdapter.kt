/*
 * Base for adapters that show every row with one layout. Subclasses supply holder to wrap each
 * freshly inflated row and bind to fill a holder from an item. The base inflates the layout, looks
 * items up by position in rows and counts them. The list passed to the constructor is the same
 * list that setItems later refills, so it is shared with whoever created the adapter.
 */
package br.com.norrorex.makaduevento.ui.custom.components.rowAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

/** The shared part of the simple lists: rows of one layout over a list of items. */
abstract class RowAdapter<T, H : RecyclerView.ViewHolder>(val rows: MutableList<T>, val layout: Int) :
    RecyclerView.Adapter<H>() {

    abstract fun holder(view: View): H
    abstract fun bind(holder: H, item: T)

    /**
     * The row is inflated without being attached to the parent, since RecyclerView adds the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: H, position: Int) = bind(holder, rows[position])

    override fun getItemCount() = rows.size

    fun getItemAt(position: Int) = rows[position]

    /**
     * Refills the constructor's list in place instead of swapping in a new one. If rows itself
     * were passed in, clear would empty it before addAll, and the list would end up empty.
     */
    fun setItems(items: List<T>) {
        rows.clear()
        rows.addAll(items)
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged()
    }

    /**
     * Creates a FirebaseAnalytics instance from the row's context, so subclasses can hand it to
     * tracked holders without keeping a context themselves.
     */
    fun analytics(view: View): FirebaseAnalytics = FirebaseAnalytics.getInstance(view.context)

    /** A holder whose whole row reports its position. */
    fun clickable(view: View, onClick: OnRowClick) = object : RecyclerView.ViewHolder(view) {}.also { holder ->
        view.setOnClickListener { onClick.onPositionClicked(holder.adapterPosition) }
    }
}
