package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.hambuguerAdapter.HamburguerAdapter
import br.com.norrorex.makaduevento.utils.loadImage
import com.google.firebase.analytics.FirebaseAnalytics

/** The side menu: the user header, the event (or institution) name and the menu items. */
class HamburguerFragment : BaseFragment(), HamburguerViewContract {
    companion object {
        fun getInstance(): HamburguerFragment = HamburguerFragment()
    }

    lateinit var hamburguerPresenter: HamburguerPresenterContract
    private lateinit var adapter: HamburguerAdapter

    override fun returnTag(): String = "frag_navigation_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_hamburguer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HamburguerAdapter(listOf(), FirebaseAnalytics.getInstance(returnContext()), object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                onItemClicked(position)
            }
        })
        with(view.findViewById<RecyclerView>(R.id.rv_hamburguer_menu)) {
            layoutManager = LinearLayoutManager(returnContext())
            adapter = this@HamburguerFragment.adapter
        }
        view.findViewById<View>(R.id.ll_hamburguer_header).setOnClickListener { hamburguerPresenter.openProfile() }

        hamburguerPresenter = HamburguerPresenter(this)
        hamburguerPresenter.onStart()
        hamburguerPresenter.setEventSelectedName()
    }

    override fun onDestroyView() {
        hamburguerPresenter.onFinish()
        super.onDestroyView()
    }

    private fun onItemClicked(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = adapter.getItemAt(position)
        // A protected item opens once its password was typed right; the typed one is kept.
        if (item.password.isNullOrEmpty() || item.typedPassword == item.password) openItem(item)
        else askPassword(item)
    }

    private fun askPassword(item: HamburguerLocal) {
        val input = EditText(requireActivity())
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.hamb_item_password)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Set after show, so a wrong password keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val typed = input.text.toString()
            if (typed == item.password) {
                hamburguerPresenter.updateItemPassword(item, typed)
                dialog.dismiss()
                openItem(item)
            } else {
                input.error = getString(R.string.str_error_message_password_incorrect)
            }
        }
    }

    private fun openItem(item: HamburguerLocal) {
        val main = activity as? MainActivityViewContract ?: return
        hamburguerPresenter.getFragmentBy(item.id)?.let { main.changeFragment(it, item.label) }
        main.closeDrawer()
    }

    override fun returnContext(): Context = requireContext()

    override fun getRoot(): ViewGroup = rootView as ViewGroup

    override fun setAdapterContent(items: MutableList<HamburguerLocal>?) {
        adapter.setData(items.orEmpty().sortedBy { it.order })
    }

    override fun setUserHamburguerInformation(user: UserLocal) {
        rootView.findViewById<TextView>(R.id.tv_hamburguer_user_name).text = "${user.name} ${user.surname}".trim()
        loadImage(user.profilePicture, rootView.findViewById<ImageView>(R.id.civ_hamburguer_user_picture), returnContext())
    }

    override fun handleEventData(event: EventDTOLocal) {
        rootView.findViewById<TextView>(R.id.tv_hamburguer_entity_name).text = event.title
    }

    override fun setInstitutionName(title: String?) {
        rootView.findViewById<TextView>(R.id.tv_hamburguer_entity_name).text = title
    }
}
