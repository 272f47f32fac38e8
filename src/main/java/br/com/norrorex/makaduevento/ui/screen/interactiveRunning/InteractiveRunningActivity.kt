/*
 * Shows one running interactive question, takes either a chosen option or a typed answer, sends it
 * through the presenter and counts down the question's time. onCreate reads the question from the
 * intent, picks list mode or free-text mode, and starts the timer. A click on the send view
 * reaches callOnclick through the ClickTracked default, which hands the answer to the presenter.
 * The presenter then calls back answerSent, which closes the screen, or notSentAnswer, which keeps
 * it open for another try.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.interactiveRunning.adapter.InteractiveRunningAdapter
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.snack

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_interactive_running.*

import java.util.concurrent.TimeUnit

class InteractiveRunningActivity : BaseActivity(), InteractiveRunningViewContract, ClickTracked {

    /**
     * Assigned only through setPresenter in onCreate, so it is ready before any click can reach
     * callOnclick.
     */
    lateinit var interactivePresenter: InteractiveRunningPresenterContract
    lateinit var countDownTimer: CountDownTimer
    /**
     * Read from the intent extra in onCreate; every later branch depends on its answersOptions
     * being empty or not.
     */
    lateinit var currentInteractive: InteractiveDTO
    /**
     * Initialized only in list mode. Every use is behind the same answersOptions.isNotEmpty()
     * check or inside the row listener; any other use in text mode would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: InteractiveRunningAdapter
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onClick(view: View?) {
        // The explicit super<ClickTracked> selects the interface's implementation among the
        // supertypes.
        super<ClickTracked>.onClick(view)
    }

    override fun activityName(): String = this::class.java.simpleName


    override fun hasBackButton() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_running)
        setSupportActionBar(tb_interactive_list_running)
        setActionBarBackArrow()

        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())

        setPresenter(InteractiveRunningPresenter(this))
        // The !! makes the screen crash at start if the "currentInteractiveGroup" extra is absent.
        currentInteractive = intent.getParcelableExtra<InteractiveDTO>("currentInteractiveGroup")!!

        tv_current_interactive_question.text = currentInteractive.question

        // The included layout serves as the send button: its label is replaced and its icon
        // hidden.
        inc_send_interactive.findViewById<TextView>(R.id.tv_default).text = getString(R.string.btn_send_interactive)
        inc_send_interactive.findViewById<ImageView>(R.id.iv_default).hide()

        if (currentInteractive.answersOptions.isNotEmpty()) {
            setUpAdapter()
            adapter.setItems(currentInteractive.answersOptions)
        } else {
            et_interactive_answer_text.show()
            setTextWatcher()
            rv_interactive_question_answer_options.hide()
        }

        inc_send_interactive.setOnClickListener(this)

        // The duration is endDate minus startDate, not the time left from now. With start 10:00:00
        // and end 10:05:00 it is 300000 ms, and the timer always begins at five minutes whenever
        // the screen opens.
        setUpCountDownTimer(currentInteractive.endDate.time - currentInteractive.startDate.time)
        countDownTimer.start()


    }

    /**
     * Visibility changes only when the text changes, so before the first keystroke the send button
     * keeps its layout visibility.
     */
    fun setTextWatcher() = et_interactive_answer_text.addTextChangedListener(object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isEmpty()){
                inc_send_interactive.hide()
            }else{
                inc_send_interactive.show()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }
    })

    override fun callOnclick(v: View?) {
        // Clicks reach here with the id of inc_send_interactive, which replaces the id of the
        // included layout's root.
        if (v?.id == R.id.inc_send_interactive) {
            if (currentInteractive.answersOptions.isNotEmpty()) {
                // Takes the option at the index last stored by onPositionClicked.
                val selectedAnswer = adapter.getItemAt(adapter.selectedIndex)
                interactivePresenter.sendAnswer(currentInteractive.id, selectedAnswer)
            }else{
                val textAnswer = et_interactive_answer_text.text.toString()
                // Still checked here even though the watcher hides the button for empty text.
                if (textAnswer.isEmpty()){
                    showRequiredFieldMessage()
                }else{
                    interactivePresenter.sendAnswer(currentInteractive.id, textAnswer)
                }
            }
        }
    }

    override fun getRoot(): ViewGroup = cl_interactive_running_root

    override fun onDestroy() {
        // Cancelled first so that no later tick writes to views of a destroyed activity.
        countDownTimer.cancel()
        super.onDestroy()
    }

    fun setUpCountDownTimer(milliseg: Long) {
        // Ticks every 100 ms, so the millisecond display refreshes about ten times a second.
        countDownTimer = object : CountDownTimer(milliseg, 100) {

          @SuppressLint("SetTextI18n")
          override fun onTick(millisUntilFinished: Long) {

              // "m:ss" while at least a minute is left, otherwise "s,mmm"
              val time = if (
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) > 0)
                                     // Seconds are the total seconds minus the whole minutes:
                                     // 125300 ms gives 2 minutes and 125 - 120 = 5, shown as
                                     // "2:05". Below a minute, 4321 ms shows as "4,321".
                                     String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                                else
                                    String.format("%d,%03d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished), millisUntilFinished - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)))

              val text = getString(R.string.str_interactive_ends_ins)

              tv_time_to_end_interactive.text = "$text $time"
            }

            override fun onFinish() {
                // Only the label changes here; the send button and answering stay available after
                // time runs out.
                tv_time_to_end_interactive.text = getString(R.string.str_interactive_ended)
            }
        }
    }

    override fun showRequiredFieldMessage() = snack(getRoot(), getString(R.string.str_message_required_field))

    override fun returnContext(): Context = this

    override fun answerSent() {
        Toast.makeText(this, R.string.str_message_info_answer_sent, Toast.LENGTH_SHORT).show()
        // finish() closes the screen only on success. notSentAnswer below leaves it open so the
        // answer can be sent again.
        finish()

    }

    override fun notSentAnswer() {
        Toast.makeText(this, R.string.str_message_warn_not_answer_sent, Toast.LENGTH_SHORT).show()
    }

    override fun setPresenter(presenter: InteractiveRunningPresenterContract) { interactivePresenter = presenter }

    fun setUpAdapter() {
        // Starts with an empty list; onCreate fills it with setItems right after.
        adapter = InteractiveRunningAdapter(mutableListOf(), onItemClicked(), returnContext())
        rv_interactive_question_answer_options.adapter = adapter
        rv_interactive_question_answer_options.layoutManager = LinearLayoutManager(returnContext(), LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Each call builds a new listener object. All rows are cleared before the toggle, so a tapped
     * row that is in answers always ends up selected, and tapping it again does not deselect it.
     */
    fun onItemClicked() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            adapter.selectedIndex = position
            val item = adapter.getItemAt(position)
            for (answer in adapter.answers) {
                answer.selected = false
            }
            item.selected = !item.selected
            // Redraws every row because clearing can change rows other than the tapped one.
            adapter.notifyDataSetChanged()
            inc_send_interactive.show()
        }
    }
}
