/*
 * Builds its view in code, as a FrameLayout holding one TextView. On every onStart an
 * EventRepository is created over that view and asked hasSubscription with the selected event id
 * and the email of the user that getUser returns for the stored token. The answer comes back
 * through setSubscription on this fragment, which picks one of two string resources.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.repository.event.EventRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser

/** Whether the signed-in user's email is subscribed to the selected event. */
class AccreditationFragment : BaseFragment(), AccreditationViewContract {

    private lateinit var status: TextView

    companion object {
        fun getInstance() = AccreditationFragment()
    }

    override fun returnTag() = "frag_accreditation_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        status = TextView(inflater.context)
        rootView = FrameLayout(inflater.context).apply { addView(status) }
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        EventRepository(rootView as ViewGroup, context).apply {
            hasSubscription(getSelectedEventId(context), getUser(getUserToken(context))?.email.orEmpty(), this@AccreditationFragment)
            // The repository's realm is closed right after hasSubscription returns, still inside
            // apply.
            realm.close()
        }
    }

    override fun setSubscription(subscribed: Boolean) =
        status.setText(if (subscribed) R.string.str_accreditation_subscribed else R.string.str_accreditation_not_subscribed)
}
