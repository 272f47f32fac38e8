/*
 * Hosts the app's main screen: a drawer layout with a toolbar-driven navigation drawer, a content
 * container whose fragment the presenter swaps, and a floating button that overlays a quick-menu
 * fragment. onCreate must set the presenter before asking it to show the timeline. It then builds
 * the drawer and creates the quick-menu fragment before the button's click listener is registered.
 * callOnclick adds the quick-menu overlay and closeModal removes it, each toggling the button the
 * other way. The back key returns to the timeline from any other content, and from the timeline it
 * needs a second press within 3.5 seconds to finish.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.components.floatingButtonMenu.MenuFloatingButtonFragment
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.HamburguerFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.timeline.TimelineFragment
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.requestListTalksHappeningNow
import br.com.norrorex.makaduevento.utils.snack
import br.com.norrorex.makaduevento.utils.whiteLabel
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), MainActivityViewContract, ClickTracked {

    // Assigned only through setPresenter in onCreate, so any lifecycle call reaching it before
    // that would throw UninitializedPropertyAccessException.
    private lateinit var mainActivityPresenter: MainActivityPresenterContract
    private lateinit var drawerToggleHamburguer: ActionBarDrawerToggle
    // One instance is created per activity and reused, so the add in callOnclick and the remove in
    // closeModal act on the same fragment.
    private lateinit var buttonFragmentInstance: MenuFloatingButtonFragment
    // True only during the 3500 ms window after a first back press on the timeline.
    private var backButtonPress = false

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onClick(view: View?) {
        // Calls ClickTracked's default onClick explicitly rather than a superclass version.
        super<ClickTracked>.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(t_timeline)

        // Must run before the next two lines, because changeFragment goes through the lateinit
        // presenter.
        setPresenter(MainActivityPresenter(this))

        val timelineFragment = TimelineFragment.getInstance()
        mainActivityPresenter.changeFragment(timelineFragment, timelineFragment.returnTag())

        setUpHamburguerMenu()

        buttonFragmentInstance = MenuFloatingButtonFragment.getInstance()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        fab_fast_menu.setOnClickListener(this)

        manageFabVisibility()
    }

    // White label type 1 always shows the fast menu, type 2 only once an event is selected, type 3 never
    override fun manageFabVisibility() {
        // A null white label returns early and leaves the button as the layout set it. A typeId
        // other than 1, 2 or 3 matches no branch and also changes nothing.
        when(whiteLabel?.typeId ?: return){
            1 -> fab_fast_menu.show()
            2 -> {
                if (getSelectedEventId(returnContext()).hasValue()) {
                    fab_fast_menu.show()
                } else {
                    fab_fast_menu.hide()
                }
            }
            3 -> fab_fast_menu.hide()
        }
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.fab_fast_menu -> {

                // commitAllowingStateLoss lets the overlay be added even after the activity state
                // was saved. Hiding the button keeps a second tap from adding the same fragment
                // instance again.
                supportFragmentManager.beginTransaction().add(
                    R.id.fl_main_activity_container,
                    buttonFragmentInstance,
                    buttonFragmentInstance.returnTag()
                ).commitAllowingStateLoss()

                fab_fast_menu.hide()
            }
        }
    }

    override fun closeModal() {
        // Mirrors callOnclick: removes the shared overlay instance and brings the button back.
        supportFragmentManager.beginTransaction().remove(
            buttonFragmentInstance
        ).commitAllowingStateLoss()

        fab_fast_menu.show()

    }

    // Unlike the call in onCreate, this path also sets the toolbar title.
    override fun changeFragment(fragment: BaseFragment, title: String) {
        // Changing toolbar title
        setTitle(title)

        // Changing fragment
        mainActivityPresenter.changeFragment(fragment, fragment.returnTag())
    }

    override fun onStart() {
        super.onStart()
        mainActivityPresenter.onStart()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home icon opens the drawer. The result always comes from super, so this branch
        // does not report the item as consumed.
        if (item.itemId == android.R.id.home) {
            dl_timeline_root_view.openDrawer(GravityCompat.START)
        }

        return super.onOptionsItemSelected(item)

    }

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestListTalksHappeningNow -> {

                // Starts with the not-sent text, so any result other than RESULT_OK, such as a
                // cancel, reports the question as not sent.
                var text = getString(R.string.str_message_warning_question_not_sent)

                if (resultCode == Activity.RESULT_OK) {
                    text = getString(R.string.str_message_info_question_sent)
                }

                getRoot().snack(text)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setUpHamburguerMenu() {

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)

        drawerToggleHamburguer =
            object :
                ActionBarDrawerToggle(
                    this,
                    dl_timeline_root_view,
                    t_timeline,
                    R.string.str_open_drawer,
                    R.string.str_close_drawer
                ) {

                // Runs on every drawer opening. The cast relies on the fragment under that tag
                // being the HamburguerFragment added at the end of this method.
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)

                    // Refreshing the view
                    supportFragmentManager.findFragmentByTag("frag_navigation_view")?.let {
                        (it as HamburguerFragment).hamburguerPresenter.refreshMenu()
                    }
                }
            }

        dl_timeline_root_view.addDrawerListener(drawerToggleHamburguer)

        // Adding the fragment holding the menu options
        supportFragmentManager.beginTransaction().add(
            R.id.fl_navigation_container,
            HamburguerFragment.getInstance(),
            "frag_navigation_view"
        ).commitAllowingStateLoss()
    }

    override fun returnContext(): Context {
        return this
    }

    override fun setPresenter(presenter: MainActivityPresenterContract) {
        mainActivityPresenter = presenter
    }

    override fun activityName(): String {
        return "MainActivity"
    }

    override fun getRoot(): ViewGroup {
        return dl_timeline_root_view
    }

    override fun onBackPressed() {
        // The timeline counts as shown only when a fragment tagged "frag_timeline_view" is
        // currently visible.
        val isFragmentListVisible =
            returnSupportFragmentManager().fragments.find { it.isVisible && it.tag == "frag_timeline_view" } != null

        if (isFragmentListVisible) {
            if (backButtonPress) {
                finish()
            } else {
                val message =
                    Toast.makeText(this, R.string.str_message_info_press_again_to_close, Toast.LENGTH_SHORT)
                message.show()

                backButtonPress = true

                // Handler() binds to the calling thread's looper. With a press at 0 s, a second
                // press at 2 s finishes, while a second press at 4 s finds the flag reset and
                // shows the toast again.
                Handler().postDelayed(
                    {
                        backButtonPress = false
                    },
                    3500
                )
            }

        } else {
            // From any other content, back swaps in a timeline instance and restores its title
            // instead of leaving.
            changeFragment(
                TimelineFragment.getInstance(),
                getString(R.string.title_activity_timeline)
            )
        }
    }

    override fun closeDrawer() {
        dl_timeline_root_view.closeDrawers()
    }

    override fun returnSupportFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

}
