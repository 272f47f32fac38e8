/*
 * Adapter over a fixed list of slide urls. Each row is inflated from row_slide_viewer together
 * with the shared analytics instance and click callback, and binding hands the holder only the
 * url.
 */
package br.com.norrorex.makaduevento.ui.custom.components.slideViewer.slideAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics

class SlideViewerAdapter(
    private val slides: List<String>,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val onClick: OnRowClick
) : RecyclerView.Adapter<SlideViewerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SlideViewerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_slide_viewer, parent, false), firebaseAnalytics, onClick
    )

    override fun onBindViewHolder(holder: SlideViewerViewHolder, position: Int) {
        holder.bind(slides[position])
    }

    /**
     * Nothing here changes slides, so the count stays the same for the adapter's whole lifetime.
     */
    override fun getItemCount(): Int = slides.size
}
