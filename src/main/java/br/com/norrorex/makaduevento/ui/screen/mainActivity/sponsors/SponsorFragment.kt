package br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors

import android.app.ProgressDialog
import android.view.LayoutInflater
import android.view.ViewGroup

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
import br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors.adapter.SponsorAdapter

/**
 * The selected event's sponsors (name and logo), asked from the server each time it starts.
 */
class SponsorFragment : BaseFragment() {

    private val sponsorAdapter = SponsorAdapter(listOf())

    companion object {
        fun getInstance(): SponsorFragment = SponsorFragment()
    }

    override fun returnTag(): String = "frag_sponsor_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_sponsor, container, false)
        with(rootView.findViewById<RecyclerView>(R.id.rv_sponsors)) {
            layoutManager = LinearLayoutManager(context)
            adapter = sponsorAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        getApi(context).loadEventSponsors(getSelectedEventId(context)).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<List<SponsorDTO>>>(
                ProgressDialog(context), sponsorAdapter.itemCount == 0, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<List<SponsorDTO>>) {
                    sponsorAdapter.updateItems(t.response)
                }
            }, rootView
        )
    }
}
