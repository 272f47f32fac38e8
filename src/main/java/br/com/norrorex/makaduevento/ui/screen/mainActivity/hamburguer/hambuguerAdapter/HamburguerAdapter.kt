package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.hambuguerAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics

class HamburguerAdapter(
    private var items: List<HamburguerLocal>,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val onItemClicked: OnRowClick
) : RecyclerView.Adapter<HamburguerViewHolder>() {

    fun setData(items: List<HamburguerLocal>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): HamburguerLocal = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HamburguerViewHolder =
        HamburguerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_hamburguer_item, parent, false),
            firebaseAnalytics,
            onItemClicked
        )

    override fun onBindViewHolder(holder: HamburguerViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
