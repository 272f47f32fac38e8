/*
 * Lists general info entries in a RecyclerView created in code, with each row_general_info row
 * showing a title and a description. A GeneralInfoPresenter is made with each new view, loads on
 * every onStart and is finished in onDestroyView; results arrive through setItems.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter

/** The items of one general info type (the side-menu item id under "hamburguerItem"). */
class GeneralInfoFragment : BaseFragment(), GeneralInfoViewContract {

    lateinit var generalInfoPresenter: GeneralInfoPresenterContract

    /**
     * Created once per fragment, so it survives view re-creation and keeps its rows until the next
     * setItems.
     */
    private val generalInfoAdapter = object : RowAdapter<GeneralInfoDTOLocal, RecyclerView.ViewHolder>(mutableListOf(), R.layout.row_general_info) {
        // The holder keeps no references; bind looks up both TextViews each time.
        override fun holder(view: View) = object : RecyclerView.ViewHolder(view) {}

        override fun bind(holder: RecyclerView.ViewHolder, item: GeneralInfoDTOLocal) {
            holder.itemView.findViewById<TextView>(R.id.tv_general_info_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_general_info_description).text = item.description
        }
    }

    companion object {
        fun getInstance(bundle: Bundle) = GeneralInfoFragment().apply { arguments = bundle }
    }

    override fun returnTag() = "frag_general_info_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = generalInfoAdapter
        }
        // Made in setView, so each new view gets its own presenter, paired with the onFinish in
        // onDestroyView.
        setPresenter(GeneralInfoPresenter(this))
    }

    override fun onStart() {
        super.onStart()
        // requireArguments throws without a bundle, and getInstance always sets one; a missing key
        // is passed as an empty string.
        generalInfoPresenter.onStart(requireArguments().getString("hamburguerItem").orEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        generalInfoPresenter.onFinish()
    }

    override fun setPresenter(presenter: GeneralInfoPresenterContract) {
        generalInfoPresenter = presenter
    }

    override fun returnContext(): Context = requireContext()

    override fun getRootView() = rootView as ViewGroup

    override fun setItems(items: MutableList<GeneralInfoDTOLocal>) = generalInfoAdapter.setItems(items)
}
