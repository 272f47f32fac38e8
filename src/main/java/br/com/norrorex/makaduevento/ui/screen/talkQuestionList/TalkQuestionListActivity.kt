/*
 * Shows a list of ScheduleTalkLocal items that the presenter loads. onCreate sets up the toolbar,
 * installs the presenter through setPresenter, builds the list, then calls onStart and
 * loadHappeningNowTalks. The presenter reports back through setContent, which switches between an
 * empty-state layout and the list. Tapping a row opens NewQuestionActivity for a result; when that
 * result returns, a toast reports it and this screen finishes. onDestroy calls onFinish on the
 * presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.newQuestion.NewQuestionActivity
import br.com.norrorex.makaduevento.ui.screen.talkQuestionList.adapter.TalkHappeningQuestionAdapter
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.requestMakeQuestionShortcut
import br.com.norrorex.makaduevento.utils.show

class TalkQuestionListActivity : BaseActivity(), TalkQuestionViewContract {

    lateinit var talkQuestionListAdapter: TalkHappeningQuestionAdapter
    lateinit var talkQuestionListPresenter: TalkQuestionPresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talk_question_list)

        setSupportActionBar(findViewById<Toolbar>(R.id.tb_talk_question_list))
        setActionBarBackArrow()

        // The presenter has to be set before onStart and loadHappeningNowTalks run.
        // setUpRecyclerView also runs before the load, so the lateinit adapter is initialized
        // before any setContent call the load may trigger.
        setPresenter(TalkQuestionPresenter(this))
        setUpRecyclerView()
        talkQuestionListPresenter.onStart()
        talkQuestionListPresenter.loadHappeningNowTalks()
    }

    private fun setUpRecyclerView() {
        // The adapter starts with an empty list; rows arrive later through setItems in setContent.
        talkQuestionListAdapter =
            TalkHappeningQuestionAdapter(ArrayList(), returnContext(), onItemClick())
        findViewById<RecyclerView>(R.id.rv_talks_happening_now).adapter = talkQuestionListAdapter
        findViewById<RecyclerView>(R.id.rv_talks_happening_now).layoutManager =
            LinearLayoutManager(returnContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * index is the tapped row's adapter position. That talk's id travels as the "discussionId"
     * extra, and requestMakeQuestionShortcut lets onActivityResult recognise the reply.
     */
    fun onItemClick(): OnRowClick = object : OnRowClick {
        override fun onPositionClicked(index: Int) {
            val mCurrentTalk = talkQuestionListAdapter.getItemAt(index)
            val intent = Intent(returnContext(), NewQuestionActivity::class.java)
            intent.putExtra("discussionId", mCurrentTalk.id)
            startActivityForResult(intent, requestMakeQuestionShortcut)
        }
    }

    /**
     * Any reply to the question request ends with a toast and finish(), including a cancel:
     * RESULT_OK shows the sent message, every other code shows the not-sent warning. Other request
     * codes go to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestMakeQuestionShortcut) {
            Toast.makeText(
                this, when (resultCode) {
                    Activity.RESULT_OK -> R.string.str_message_info_question_sent
                    else -> R.string.str_message_warning_question_not_sent
                }, Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        talkQuestionListPresenter.onFinish()
    }

    /*
  ***********************************************************************************************
  *  View Methods
  ***********************************************************************************************
  */

    override fun setContent(talks: List<ScheduleTalkLocal>) {
        // An empty list shows the no-content layout and leaves the adapter's current items
        // untouched. Otherwise the adapter receives the talks and the content layout replaces the
        // empty state.
        when {
            talks.isEmpty() -> {
                show(findViewById<LinearLayout>(R.id.ll_screen_no_content))
                hide(findViewById<LinearLayout>(R.id.ll_screen_content))
            }
            else -> {
                talkQuestionListAdapter.setItems(talks)
                hide(findViewById<LinearLayout>(R.id.ll_screen_no_content))
                show(findViewById<LinearLayout>(R.id.ll_screen_content))
            }
        }
    }

    override fun getRoot(): ViewGroup {
        return findViewById<CoordinatorLayout>(R.id.cl_ask_to_speaker_root)
    }

    /*
  ***********************************************************************************************
  *  View Contracts
  ***********************************************************************************************
  */

    override fun returnContext(): Context {
        return this
    }

    override fun setPresenter(presenter: TalkQuestionPresenterContract) {
        talkQuestionListPresenter = presenter
    }

    override fun activityName(): String {
        return "TalkQuestionListActivity"
    }

    override fun hasBackButton(): Boolean {
        return true
    }
}
