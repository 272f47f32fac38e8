package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.adapter.GeneralInfoAdapter

/**
 * The items of one general info type (the side-menu item id under "hamburguerItem").
 */
class GeneralInfoFragment : BaseFragment(), GeneralInfoViewContract {

    lateinit var generalInfoPresenter: GeneralInfoPresenterContract
    private val generalInfoAdapter = GeneralInfoAdapter(mutableListOf())

    companion object {
        fun getInstance(bundle: Bundle): GeneralInfoFragment =
            GeneralInfoFragment().apply { arguments = bundle }
    }

    override fun returnTag(): String = "frag_general_info_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_general_info, container, false)
        with(rootView.findViewById<RecyclerView>(R.id.rv_general_info)) {
            layoutManager = LinearLayoutManager(context)
            adapter = generalInfoAdapter
        }
        setPresenter(GeneralInfoPresenter(this))
    }

    override fun onStart() {
        super.onStart()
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

    override fun getRootView(): ViewGroup = rootView as ViewGroup

    override fun setItems(items: MutableList<GeneralInfoDTOLocal>) {
        generalInfoAdapter.updateItems(items)
    }
}
