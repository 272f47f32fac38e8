package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO
import br.com.norrorex.makaduevento.ui.screen.interactiveRunning.InteractiveRunningActivity
import br.com.norrorex.makaduevento.utils.snack

/**
 * Waits on a group ("currentInteractiveGroup", its id). A running interactive ("runningInteractive")
 * opens at once; otherwise the button asks the server again.
 */
class InteractiveWaitingActivity : BaseActivity(), InteractiveWaitingViewContract {

    lateinit var interactiveWaitingPresenter: InteractiveWaitingPresenterContract
    lateinit var groupId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_waiting)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_interactive_waiting))
        setActionBarBackArrow()
        setPresenter(InteractiveWaitingPresenter(this))

        groupId = intent.getStringExtra("currentInteractiveGroup")!!
        findViewById<View>(R.id.btn_interactive_waiting_refresh).setOnClickListener {
            interactiveWaitingPresenter.loadRunningInteractive(groupId)
        }
        // Only on the first creation, so that coming back here does not reopen it.
        if (savedInstanceState == null)
            intent.getParcelableExtra<InteractiveDTO>("runningInteractive")?.let { openRunningInteractive(it) }
    }

    override fun openRunningInteractive(interactive: InteractiveDTO?) {
        if (interactive == null) {
            snack(getRoot(), getString(R.string.str_message_info_no_running_interactive))
            return
        }
        // InteractiveRunningActivity reads the interactive itself under this key.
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
