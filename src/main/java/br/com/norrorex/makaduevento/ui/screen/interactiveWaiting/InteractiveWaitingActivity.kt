/*
 * Waiting screen for an interactive group. onCreate sets the presenter, wires the refresh button
 * to ask again for the group's running interactive, and opens one passed in at launch. Both paths
 * end in openRunningInteractive, which either shows a snackbar for null or starts
 * InteractiveRunningActivity with that interactive.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO
import br.com.norrorex.makaduevento.ui.screen.interactiveRunning.InteractiveRunningActivity
import br.com.norrorex.makaduevento.utils.snack

/** A group ("currentInteractiveGroup", its id): its running interactive ("runningInteractive") opens at once; else the button asks again. */
class InteractiveWaitingActivity : BaseActivity(), InteractiveWaitingViewContract {

    lateinit var interactiveWaitingPresenter: InteractiveWaitingPresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_waiting)
        setSupportActionBar(findViewById(R.id.tb_interactive_waiting))
        setActionBarBackArrow()
        // The presenter is set before the refresh listener exists, so a click always finds it.
        setPresenter(InteractiveWaitingPresenter(this))
        // The group id extra is required. Without it, the !! throws and the screen fails to open.
        val groupId = intent.getStringExtra("currentInteractiveGroup")!!
        findViewById<View>(R.id.btn_interactive_waiting_refresh).setOnClickListener {
            interactiveWaitingPresenter.loadRunningInteractive(groupId)
        }
        // Only on the first creation, so that coming back here does not reopen it.
        if (savedInstanceState == null)
            // A missing "runningInteractive" extra leaves the screen waiting without showing a
            // message.
            intent.getParcelableExtra<InteractiveDTO>("runningInteractive")?.let { openRunningInteractive(it) }
    }

    override fun openRunningInteractive(interactive: InteractiveDTO?) {
        // Null means nothing is running, so a snackbar explains this and no screen opens.
        if (interactive == null) return snack(getRoot(), getString(R.string.str_message_info_no_running_interactive))
        // The interactive travels under the "currentInteractiveGroup" key.
        startActivity(Intent(this, InteractiveRunningActivity::class.java).putExtra("currentInteractiveGroup", interactive))
    }

    override fun getRoot(): ViewGroup = findViewById(R.id.cl_interactive_waiting_root)

    override fun returnContext(): Context = this

    override fun setPresenter(presenter: InteractiveWaitingPresenterContract) {
        interactiveWaitingPresenter = presenter
    }

    override fun activityName() = "InteractiveWaitingActivity"

    override fun hasBackButton() = true
}
