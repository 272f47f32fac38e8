/*
 * Lists the interactive groups of an event or carousel and leads to the waiting screen. onCreate
 * wires the presenter and the recycler view before asking for data, because the presenter answers
 * through setContent, which uses the lateinit adapter. An empty result shows a message and closes
 * the screen. A single group opens the waiting screen at once. With more groups, tapping a row
 * opens the waiting screen for that group.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.interactiveList.adapter.InteractiveGroupAdapter
import br.com.norrorex.makaduevento.ui.screen.interactiveWaiting.InteractiveWaitingActivity

import java.util.ArrayList

class InteractiveVotingListActivity : BaseActivity(), InteractiveVotingViewContract {

    lateinit var interactiveVotingPresenterContract: InteractiveVotingPresenterContract

    override fun getRoot(): ViewGroup = findViewById<CoordinatorLayout>(R.id.cl_interactive_list)

    override fun activityName() = this::class.java.simpleName

    lateinit var interactiveGroupAdapter: InteractiveGroupAdapter

    override fun returnContext(): Context = this

    override fun hasBackButton() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_voting_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_interactive_list))
        setActionBarBackArrow()

        // setPresenter fills the lateinit field that the load calls below depend on, so it must
        // run first.
        setPresenter(InteractiveVotingPresenter(this))

        // The adapter must exist before any load starts, since setContent writes into it.
        setUpRecyclerView()

        val eventId = intent.getStringExtra("eventId")
        val carouselId = intent.getStringExtra("carouselId")
        // carouselId takes precedence; if neither extra is present, eventId!! throws.
        if (carouselId != null) {
            interactiveVotingPresenterContract.loadInteractivesFromCarousel(carouselId)
        } else
            interactiveVotingPresenterContract.loadInteractivesFromEvent(eventId!!)

    }

    fun setUpRecyclerView() {
        interactiveGroupAdapter = InteractiveGroupAdapter(ArrayList(), returnContext(), onItemClick())
        findViewById<RecyclerView>(R.id.rv_interactives).adapter = interactiveGroupAdapter
        findViewById<RecyclerView>(R.id.rv_interactives).layoutManager = LinearLayoutManager(returnContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * Each call builds a new listener; the row index is resolved against the adapter at tap time.
     */
    fun onItemClick() = object : OnRowClick {
        override fun onPositionClicked(index: Int) {
            val item = interactiveGroupAdapter.getItemAt(index)
            val intent = Intent(returnContext(), InteractiveWaitingActivity::class.java)
            intent.putExtra("currentInteractiveGroup", item.id)
            // The running interactive is only passed when the group has one.
            if (item.interactive != null)
                intent.putExtra("runningInteractive", item.interactive)
            startActivity(intent)
        }

    }

    override fun setContent(items: List<InteractiveGroupDTO>) {
        // With no groups there is nothing to show, so the screen closes right after the toast.
        if (items.size == 0) {
            Toast.makeText(this, R.string.str_message_error_there_is_no_interactive, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            val itemsCount = items.size
            interactiveGroupAdapter.setItems(items)
            // With exactly one group, the adapter is still filled, so returning from the waiting
            // screen shows a one-item list.
            if (itemsCount == 1) {
                val item = items.firstOrNull()
                val intent = Intent(returnContext(), InteractiveWaitingActivity::class.java)
                intent.putExtra("currentInteractiveGroup", item?.id)
                intent.putExtra("runningInteractive", item?.interactive)
                startActivity(intent)
            }
        }

    }

    override fun setPresenter(presenter: InteractiveVotingPresenterContract) {
        interactiveVotingPresenterContract = presenter
    }
}
