/*
 * Shows the events in a RecyclerView, filters them from a search bar and opens the chosen event.
 * onCreate inflates the layout, creates the presenter and installs the adapter. The presenter is
 * started in onStart and told to finish in onDestroy, and loaded events arrive through
 * setAdapterContent. Selecting a row either asks for the event password in an Anko alert or goes
 * straight to eventClick, which follows the event and restarts the app at MainActivity in a fresh
 * task. Searching always filters the presenter's cached list, not the rows currently shown.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.eventList.adapter.EventListAdapter
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.utils.removeSpecialCharacters
import br.com.norrorex.makaduevento.utils.setDecorator

import com.google.firebase.analytics.FirebaseAnalytics
import com.miguelcatalan.materialsearchview.MaterialSearchView

import kotlinx.android.synthetic.main.activity_event_list.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView

class EventListActivity : BaseActivity(), EventListActivityViewContract,
    MaterialSearchView.OnQueryTextListener {

    override fun activityName(): String = "EventListActivity"

    lateinit var eventListPresenter: EventListPresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)
        setSupportActionBar(t_event_search)
        // The presenter must exist before onStart calls it; setUpRecyclerView installs the
        // EventListAdapter that every later cast of rv_event_list.adapter relies on.
        setPresenter(EventListPresenter(this))
        setUpRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        eventListPresenter.onStart()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search_menu, menu)

        val item = menu?.findItem(R.id.action_search)
        // Binds the search view to the toolbar's search item and opens it right away, with the
        // back and close icons cleared.
        msv_event_search.setMenuItem(item)
        msv_event_search.showSearch(true)
        msv_event_search.setOnQueryTextListener(this)
        msv_event_search.setBackIcon(null)
        msv_event_search.setCloseIcon(null)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventListPresenter.onFinish()
    }

    override fun setPresenter(presenter: EventListPresenterContract) {
        this.eventListPresenter = presenter
    }

    override fun returnContext(): Context = this

    override fun getRootView(): ViewGroup {
        return findViewById<LinearLayout>(br.com.norrorex.makaduevento.R.id.cl_root_event_list)
    }

    override fun setAdapterContent(events: MutableList<EventDTOLocal>, fromCache: Boolean) {
        with(rv_event_list.adapter as EventListAdapter) {
            updateItems(events)

            // A fresh, non-cached result with exactly one event is selected automatically, so a
            // list of one event either shows the password dialog or opens the event without a tap.
            if (!fromCache && events.size == 1) {
                onSelectItem(0)
            }
        }
    }

    override fun setUpRecyclerView() {
        rv_event_list.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_event_list.isNestedScrollingEnabled = false
        rv_event_list.setDecorator(returnContext(), (R.drawable.shape_line_horizontal_white), 1)

        rv_event_list.adapter = EventListAdapter(
            mutableListOf(),
            FirebaseAnalytics.getInstance(returnContext()),
            object : OnRowClick {
                // Row taps go through the same onSelectItem path as the automatic selection.
                override fun onPositionClicked(position: Int) {
                    onSelectItem(position)
                }
            })
    }

    /**
     * Called when user select an item.
     */
    fun onSelectItem(position: Int) {
        with(rv_event_list.adapter as EventListAdapter) {
            val event = getItemAt(position)

            // An event with an empty password, or one the user already follows, opens directly;
            // only a protected event that is not yet followed asks for the password.
            if (event.password.isNotEmpty()) {

                if (!event.followedEvent) {

                    // Ask for the event password
                    alert { customView(PasswordDialogContent(event, this@EventListActivity)) }.show()
                } else {
                    eventClick(event)
                }
            } else {
                eventClick(event)
            }
        }
    }

    /**
     * Called when user choose an event.
     */
    internal fun eventClick(event: EventDTOLocal) {
        // Follow event
        this.eventListPresenter.followEvent(event.id)

        // The follow request is sent before navigating; NEW_TASK with CLEAR_TASK empties the
        // current task, so MainActivity becomes its root and back does not return to this list.
        Intent(this.returnContext(), MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also {
            startActivity(it)
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        searchOnItems(query)
        // Both submit and every text change run the same filter.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        searchOnItems(newText)
        return false
    }

    private fun searchOnItems(query: String) {
        // Filtering starts from the cached events each time, so deleting characters widens the
        // result again.
        val unfilteredEventList = eventListPresenter.loadCachedEvents()

        // A blank or whitespace-only query restores the full cached list.
        if (query.isBlank()) {
            (rv_event_list.adapter as EventListAdapter).updateItems(unfilteredEventList)
        } else {
            // Case-insensitive match on the raw title or on the title after
            // removeSpecialCharacters; for example, the query "rock" keeps an event titled "Noite
            // do Rock".
            unfilteredEventList.filter {
                it.title.contains(query, true) or it.title.removeSpecialCharacters()
                    .contains(query, true)
            }.let {
                (rv_event_list.adapter as EventListAdapter).updateItems(it.toMutableList())
            }
        }
    }

    // Hide back button
    override fun hasBackButton(): Boolean= false
}
