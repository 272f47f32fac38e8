/*
 * Shows the selected event's sponsors in a RecyclerView built in code. The adapter is a field, so
 * its rows outlive the view and are reattached whenever setView builds a new list. Each onStart
 * asks the API for the sponsors again and replaces the rows with the response.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors

import android.app.ProgressDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.SponsorDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.utils.loadImage

/** The selected event's sponsors (name and logo). */
class SponsorFragment : BaseFragment() {

    private val sponsorAdapter = object : RowAdapter<SponsorDTO, RecyclerView.ViewHolder>(mutableListOf(), R.layout.row_sponsor) {
        // Rows need no fields of their own; bind looks up the views on itemView each time.
        override fun holder(view: View) = object : RecyclerView.ViewHolder(view) {}

        override fun bind(holder: RecyclerView.ViewHolder, item: SponsorDTO) {
            holder.itemView.findViewById<TextView>(R.id.tv_sponsor_name).text = item.name
            loadImage(item.logoUrl, holder.itemView.findViewById(R.id.iv_sponsor_logo), holder.itemView.context)
        }
    }

    companion object {
        fun getInstance() = SponsorFragment()
    }

    override fun returnTag() = "frag_sponsor_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        // There is no layout file: the root view is the list itself.
        rootView = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sponsorAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        getApi(context).loadEventSponsors(getSelectedEventId(context)).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<List<SponsorDTO>>>(ProgressDialog(context), sponsorAdapter.itemCount == 0, R.string.str_message_loading_default) {
                // The whole response replaces the current rows.
                override fun onAccept(t: DefaultWrapperGET<List<SponsorDTO>>) = sponsorAdapter.setItems(t.response)
            }, rootView
        )
    }
}
