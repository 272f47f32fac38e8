/*
 * Drives the side menu: it reads menu items from local Realm storage, keeps the list adapter in
 * step with database changes, and fills the header with the user and the selected event or
 * institution name. When an item is tapped, getFragmentBy maps the item id either to a fragment to
 * show or to a side action (starting an activity, logging out, showing a toast) that returns null.
 * One Realm instance, opened when the presenter is built, serves every query and the change
 * listener. onStart loads the menu and subscribes, and onFinish must come last because it closes
 * that instance.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.data.repository.hamburguer.HamburguerRepository
import br.com.norrorex.makaduevento.data.repository.user.profile.UserProfileRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.ui.screen.chat.ChatActivity
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation.AccreditationFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.ContentFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.GeneralInfoFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.PaperFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.participants.ParticipantsFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.ScheduleFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.speakers.SpeakersFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors.SponsorFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.timeline.TimelineFragment
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import br.com.norrorex.makaduevento.utils.getHamburguer
import br.com.norrorex.makaduevento.utils.getSupportUserId
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.logout

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

class HamburguerPresenter(
    val view: HamburguerViewContract
) : HamburguerPresenterContract {

    /**
     * Opened at construction and shared by every query and listener here, so no method that reads
     * it may run after onFinish has closed it.
     */
    override var realm: Realm = Realm.getDefaultInstance()

    /** Held here, since results that nothing references are collected together with their listener. */
    private var menuResults: RealmResults<HamburguerLocal>? = null

    /**
     * Fills the adapter first, then the header; when the profile repository returns no user, the
     * header is left as it is.
     */
    override fun onStart() {
        view.setAdapterContent(this.loadMenu())
        UserProfileRepository(view.getRoot(), view.returnContext()).getUser()?.let { user ->
            view.setUserHamburguerInformation(user)
        }
    }

    override fun onFinish() {
        // Listeners are removed before close so none stays attached to a closed instance.
        realm.removeAllChangeListeners()
        realm.close()
    }

    override fun openProfile() {
        val userIntent =
            Intent(view.returnContext(), UserProfileActivity::class.java)
        // The extra named "userId" carries the stored user token value.
        userIntent.putExtra("userId", getUserToken(view.returnContext()))
        view.returnContext().startActivity(userIntent)
    }

    override fun updateItemPassword(hamburguerLocal: HamburguerLocal, typedPassword: String) {
        // A new repository is built per call; the stored password update is left entirely to it.
        val hamburguerRepository = HamburguerRepository(view)
        hamburguerRepository.updateTypedPassword(hamburguerLocal, typedPassword)
    }

    /**
     * Each call subscribes again and replaces menuResults with the new results, so only the latest
     * results stay referenced.
     */
    override fun loadMenu(): MutableList<HamburguerLocal>? {
        // Start listening to database changes
        subscribeOnLocalStorage()
        // Init repository and load saved hamburguer items
        val hamburguerRepository = HamburguerRepository(view)
        return hamburguerRepository.loadAndUpdateCache(view.returnContext())
    }

    /**
     * Unlike loadMenu, this reloads without adding a new change listener.
     */
    override fun refreshMenu(){
        val hamburguerRepository = HamburguerRepository(view)
        view.setAdapterContent(hamburguerRepository.loadAndUpdateCache(view.returnContext()))
    }

    /**
     * Picks the header by white-label typeId: 1 and 3 always look up the selected event, 2 does so
     * only when a selected event id has a value and otherwise shows the white-label title, and any
     * other type or a null white label changes nothing. A lookup that finds no event also leaves
     * the view untouched.
     */
    override fun setEventSelectedName() {
        getWhiteLabel()?.let {
            when (it.typeId) {
                1 -> {
                    realm.where(EventDTOLocal::class.java)
                        .equalTo("id", getSelectedEventId(view.returnContext()))
                        .findFirst()?.let { eventDTOLocal -> view.handleEventData(eventDTOLocal) }
                }
                2 -> {
                    if (hasValue(getSelectedEventId(view.returnContext()))) {
                        realm.where(EventDTOLocal::class.java)
                            .equalTo("id", getSelectedEventId(view.returnContext()))
                            .findFirst()?.let { eventDTOLocal -> view.handleEventData(eventDTOLocal) }
                    } else view.setInstitutionName(it.title)
                }
                3 -> {
                    realm.where(EventDTOLocal::class.java)
                        .equalTo("id", getSelectedEventId(view.returnContext()))
                        .findFirst()?.let { eventDTOLocal -> view.handleEventData(eventDTOLocal) }
                }
                else -> {}
            }
        }
    }

    override fun subscribeOnLocalStorage() {
        // The listener gets the live results on each change and passes a mutable copy to the
        // adapter; menuResults keeps them referenced so the listener stays active.
        getHamburguer(realm, getSelectedEventId(view.returnContext())).findAll().also { menuResults = it }
            .addChangeListener(RealmChangeListener { hamburguerLocal ->
                view.setAdapterContent(hamburguerLocal.toMutableList())
            })
    }

    /**
     * Content ids return a fragment for the caller to show; action ids run their side effect and
     * return null, meaning nothing new is shown. Any unlisted id, for example "3650deb5-…", falls
     * to GeneralInfoFragment with the id stored under "hamburguerItem".
     */
    override fun getFragmentBy(hamburguerId: String): BaseFragment? {
        return when (hamburguerId) {
            "454e98e9-3646-492e-95fd-733d26ab010e" -> PaperFragment.getInstance()
            "54f6b34a-b7ad-4a7c-a92a-aba53138fbe6" -> TimelineFragment.getInstance()
            "6dbe62d3-8f59-4dd6-b680-a706b4b0dd73" -> SponsorFragment.getInstance()
            "fc8dccfa-13eb-4d27-8c96-9eaf2546005a" -> SpeakersFragment.getInstance()
            "869f24b9-413f-4f98-9fcb-1c68aa7fd32e" -> ContentFragment.getInstance()
            "b6a66e0c-5e83-4d09-a79f-3a0bab8573a1" -> ScheduleFragment.getInstance()
            "2f13765d-f774-4a0e-98db-a4dd9a67db63" -> ParticipantsFragment.getInstance()
            "41500fdf-811d-4005-9c24-055db3a365fb" -> AccreditationFragment.getInstance()
            // Go to entity
            "d1c9f94c-8c6f-4ace-9a79-f926f41fee3c" -> {
                // With typeId 1 this item only shows a toast and stays on the current screen.
                if (getWhiteLabel()?.typeId == 1) {
                    val toast = Toast.makeText(
                        view.returnContext(),
                        R.string.hamb_no_entity,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    null
                } else {
                    // The selected event is reset before MainActivity restarts, so the new
                    // activity starts without the previous selection.
                    updateSelectedEvent(view.returnContext(), "")
                    val intent = Intent(view.returnContext(), MainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK discards the existing back stack, leaving the
                    // restarted activity as the only one in its task.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    view.returnContext().startActivity(intent)
                    null
                }
            }
            // Support chat
            "f575d2a2-b47a-4ddf-9c1c-5ec3879a87f6" -> {
                val supportChatIntent =
                    Intent(view.returnContext(), ChatActivity::class.java)
                // The chat is opened with the support display name and the support user id as the
                // other party.
                supportChatIntent.putExtra(
                    "userNameChat",
                    view.returnContext().getString(R.string.str_name_user_support)
                )
                supportChatIntent.putExtra("userIdChat", getSupportUserId())
                view.returnContext().startActivity(supportChatIntent)
                null
            }
            // Logout
            "cba48594-6931-4a75-93d5-db53f8a3d2ec" -> {
                // Returns null after logging out, so no fragment is shown afterwards.
                logout(view.returnContext())
                null
            }
            // Change event
            "3d7c4fdd-b55c-40e0-a2db-77ef663ac779" -> {
                val intent = Intent(view.returnContext(), EventListActivity::class.java)
                // Replaces the whole task with the event list, so back does not return to this
                // screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                view.returnContext().startActivity(intent)
                null
            }
            else -> GeneralInfoFragment.getInstance(Bundle().apply {
                this.putString("hamburguerItem", hamburguerId)
            })
        }
    }

}
