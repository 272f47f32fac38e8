/*
 * Renders the side menu from fragment_hamburguer and turns taps into screen changes. On view
 * creation it attaches the adapter to the list and the header to openProfile, then creates a
 * HamburguerPresenter, which fills the view through this fragment's contract methods;
 * onDestroyView finishes it. A tapped item that needs no further password is mapped by the
 * presenter to a fragment, shown through MainActivityViewContract.changeFragment with the item's
 * label, and then the drawer closes.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.hambuguerAdapter.HamburguerViewHolder
import br.com.norrorex.makaduevento.utils.loadImage
import kotlinx.android.synthetic.main.fragment_hamburguer.*

/** The side menu: the user header, the event (or institution) name and the menu items. */
class HamburguerFragment : BaseFragment(), HamburguerViewContract {
    companion object {
        fun getInstance(): HamburguerFragment = HamburguerFragment()
    }

    lateinit var hamburguerPresenter: HamburguerPresenterContract

    // Rows are HamburguerViewHolder; a click reports the row position back to onItemClicked.
    private val adapter = object : RowAdapter<HamburguerLocal, HamburguerViewHolder>(mutableListOf(), R.layout.row_hamburguer_item) {
        override fun holder(view: View) = HamburguerViewHolder(view, analytics(view), object : OnRowClick {
            override fun onPositionClicked(position: Int) = onItemClicked(position)
        })

        override fun bind(holder: HamburguerViewHolder, item: HamburguerLocal) = holder.bind(item)
    }

    override fun returnTag(): String = "frag_navigation_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_hamburguer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Synthetic view lookups work only while the fragment's view exists, between onViewCreated
        // and onDestroyView.
        rv_hamburguer_menu.layoutManager = LinearLayoutManager(returnContext())
        rv_hamburguer_menu.adapter = adapter
        // The lambda reads hamburguerPresenter only at click time, after the next line has
        // assigned it.
        ll_hamburguer_header.setOnClickListener { hamburguerPresenter.openProfile() }
        hamburguerPresenter = HamburguerPresenter(this)
        hamburguerPresenter.onStart()
        hamburguerPresenter.setEventSelectedName()
    }

    override fun onDestroyView() {
        hamburguerPresenter.onFinish()
        super.onDestroyView()
    }

    private fun onItemClicked(position: Int) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position < 0) return
        val item = adapter.getItemAt(position)
        // A protected item opens once its password was typed right; the typed one is kept.
        if (item.password.isNullOrEmpty() || item.typedPassword == item.password) openItem(item) else askPassword(item)
    }

    // Example: item password "abc" with nothing typed yet opens this dialog; typing "abc" stores
    // it, so later taps open the item directly.
    private fun askPassword(item: HamburguerLocal) {
        val input = EditText(requireActivity())
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val dialog = AlertDialog.Builder(requireActivity()).setTitle(R.string.hamb_item_password).setView(input)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show()
        // Set after show, so a wrong password keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Exact, case-sensitive match with no trimming: "abc " fails against "abc".
            if (input.text.toString() == item.password) {
                // The typed password is stored before the dialog closes and the item opens.
                hamburguerPresenter.updateItemPassword(item, input.text.toString())
                dialog.dismiss()
                openItem(item)
            } else input.error = getString(R.string.str_error_message_password_incorrect)
        }
    }

    private fun openItem(item: HamburguerLocal) {
        // The host activity must implement MainActivityViewContract, or this cast throws
        // ClassCastException.
        val main = activity as MainActivityViewContract
        // When getFragmentBy returns null, nothing changes but the drawer still closes.
        hamburguerPresenter.getFragmentBy(item.id)?.let { main.changeFragment(it, item.label) }
        main.closeDrawer()
    }

    override fun returnContext(): Context = requireContext()

    override fun getRoot(): ViewGroup = rootView as ViewGroup

    // Null becomes an empty list; items are sorted by order ascending, so orders 3, 1, 2 show as
    // 1, 2, 3.
    override fun setAdapterContent(items: MutableList<HamburguerLocal>?) = adapter.setItems(items.orEmpty().sortedBy { it.order })

    override fun setUserHamburguerInformation(user: UserLocal) {
        // trim drops the extra space when a part is empty: "Ana" and "" give "Ana".
        tv_hamburguer_user_name.text = "${user.name} ${user.surname}".trim()
        loadImage(user.profilePicture, civ_hamburguer_user_picture, returnContext())
    }

    override fun handleEventData(event: EventDTOLocal) {
        tv_hamburguer_entity_name.text = event.title
    }

    // Writes the same TextView as handleEventData; whichever runs last is shown.
    override fun setInstitutionName(title: String?) {
        tv_hamburguer_entity_name.text = title
    }
}
