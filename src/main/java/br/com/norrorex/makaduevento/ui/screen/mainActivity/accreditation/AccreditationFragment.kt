package br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.repository.event.EventRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser

/**
 * Tells whether the signed-in user's email is subscribed to the selected event.
 */
class AccreditationFragment : BaseFragment(), AccreditationViewContract {

    companion object {
        fun getInstance(): AccreditationFragment = AccreditationFragment()
    }

    override fun returnTag(): String = "frag_accreditation_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_accreditation, container, false)
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        val email = getUser(getUserToken(context))?.email.orEmpty()
        // The repository's own Realm is not needed for this request.
        EventRepository(rootView as ViewGroup, context).apply {
            hasSubscription(getSelectedEventId(context), email, this@AccreditationFragment)
            realm.close()
        }
    }

    override fun setSubscription(subscribed: Boolean) {
        rootView.findViewById<TextView>(R.id.tv_accreditation_status).setText(
            if (subscribed) R.string.str_accreditation_subscribed else R.string.str_accreditation_not_subscribed
        )
    }
}
