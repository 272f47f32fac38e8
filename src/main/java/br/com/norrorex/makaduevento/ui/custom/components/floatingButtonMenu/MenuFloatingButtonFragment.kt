/*
 * Shows the floating-button options modal inside MainActivity and turns each option into
 * navigation. onCreateView caches the host as MainActivity and creates FirebaseAnalytics before
 * returning rootView, the view setView inflates from fragment_floating_button. onActivityCreated
 * then registers the fragment as click listener on five option hit boxes and the close button.
 * callOnclick closes the modal through MainActivityViewContract for every option except support,
 * then starts an activity, swaps the main content fragment with a flag in its arguments, or opens
 * the support URI with an ACTION_VIEW intent.
 */
package br.com.norrorex.makaduevento.ui.custom.components.floatingButtonMenu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.screen.interactiveList.InteractiveVotingListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.ContentFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.ScheduleFragment
import br.com.norrorex.makaduevento.ui.screen.talkQuestionList.TalkQuestionListActivity
import br.com.norrorex.makaduevento.utils.defaultContext

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics

class MenuFloatingButtonFragment : BaseFragment(), ClickTracked {
    companion object {
        /**
         * A null bundle leaves the new fragment's arguments unset.
         */
        fun getInstance(bundle: Bundle? = null): MenuFloatingButtonFragment {
            val instanceFragment = MenuFloatingButtonFragment()
            if (bundle != null) {
                instanceFragment.arguments = bundle
            }
            return instanceFragment
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun returnTag(): String = "frag_floating_button_menu_view"

    /**
     * Set by a cast in onCreateView, so a host activity that is not MainActivity throws
     * ClassCastException there.
     */
    lateinit var activityContainer: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        activityContainer = activity as MainActivity
        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())
        return rootView
    }

    /**
     * Listeners are attached here because requireView needs the view returned from onCreateView;
     * called before that, it throws IllegalStateException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.ll_hit_box_my_support).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_hit_box_my_schedule).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_hit_box_my_library).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_hit_box_my_interactive_voting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_hit_box_ask_to_speaker).setOnClickListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.fab_close_modal).setOnClickListener(this)
    }

    fun returnContext(): Context = defaultContext()

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_floating_button, container, false)
    }

    /**
     * Returns the modal's root frame; it needs the fragment's view to exist, as requireView throws
     * otherwise.
     */
    fun getRoot(): ViewGroup{
        return requireView().findViewById<FrameLayout>(R.id.fl_modal_options_root)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.fab_close_modal ->
                activity.let{
                    (it as MainActivityViewContract).closeModal()
                }

            // Closes the modal first, then opens the speaker question list as a separate activity.
            R.id.ll_hit_box_ask_to_speaker ->
                activity.let{
                    (it as MainActivityViewContract).closeModal()
                    startActivity(
                        Intent(
                            returnContext(),
                            TalkQuestionListActivity::class.java
                        )
                    )
                }

            // Passes the event id from getSelectedEventId as the "eventId" extra, so the voting
            // list opens for the selected event.
            R.id.ll_hit_box_my_interactive_voting ->
                activity.let{
                    (it as MainActivityViewContract).closeModal()
                    startActivity(
                        Intent(
                            returnContext(),
                            InteractiveVotingListActivity::class.java
                        ).putExtra("eventId", returnContext().getSelectedEventId())
                    )
                }

            // Replaces the main content with a ContentFragment flagged "openMyContent", titled
            // with the content screen title.
            R.id.ll_hit_box_my_library ->
                activity.let{
                    (it as MainActivityViewContract).closeModal()
                    val bundle = Bundle()
                    bundle.apply {
                        putBoolean("openMyContent", true)
                    }
                    val fragment = ContentFragment.getInstance(bundle)
                    val title = getString(R.string.str_screen_title_content)
                    activityContainer.changeFragment(fragment, title)
                }

            // Same flow as the library option, but with a ScheduleFragment flagged
            // "openOnSchedule" and the schedule title.
            R.id.ll_hit_box_my_schedule ->
                activity.let{
                    (it as MainActivityViewContract).closeModal()
                    val bundle = Bundle()
                    bundle.apply {
                        putBoolean("openOnSchedule", true)
                    }
                    val fragment = ScheduleFragment.getInstance(bundle)
                    val title = getString(R.string.str_screen_title_schedule)
                    activityContainer.changeFragment(fragment, title)
                }

            // Unlike the other options this one leaves the modal open and hands the support URI
            // string to whatever app handles ACTION_VIEW.
            R.id.ll_hit_box_my_support -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_link_floating_support))))
            }
        }
    }
}
