/*
 * Shows one set of evaluation questions for a paper, collects the answers and passes them to a
 * presenter. onCreate creates the presenter, reads the paper and set ids from the intent, then
 * asks the presenter for the header and the set. The presenter answers through fillScreenFields,
 * setContent and updateCurrentPaperSet. The next button checks the adapter's items and sends them
 * to answerSet together with isLastSet. finishEvaluation offers either closing the screen or
 * reloading the paper's first set. currentPaperSetId and isLastSet start from the intent and
 * defaults, and updateCurrentPaperSet changes them between sets.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.request.PaperEvaluationAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetQuestionDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.screen.paperEvaluation.questionsAdapter.SetQuestionAdapter
import br.com.norrorex.makaduevento.utils.buildAlertFinishEvaluation
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.logD
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.snack

import com.google.firebase.analytics.FirebaseAnalytics

import org.joda.time.DateTime

class PaperEvaluationSetActivity : BaseActivity(), PaperEvaluationSetViewContract, ClickTracked {

    override val root: ViewGroup
        get() = findViewById<LinearLayout>(R.id.ll_paper_evaluation_root)

    override fun returnContext(): Context = this

    override fun setPresenter(presenter: PaperEvaluationSetPresenterContract) {
        paperEvaluationSetPresenter = presenter
    }

    lateinit var paperEvaluationSetPresenter: PaperEvaluationSetPresenterContract

    override lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Starts as the intent's set id and is replaced by updateCurrentPaperSet whenever the
     * presenter reports that evaluation keeps going.
     */
    lateinit var currentPaperSetId: String
    lateinit var paperId: String
    /**
     * Stays false until updateCurrentPaperSet reports otherwise, and is sent with every answerSet
     * call.
     */
    var isLastSet = false
    lateinit var adapter: SetQuestionAdapter

    override fun activityName(): String = "PaperEvaluationSetActivity"
    override fun hasBackButton(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_evaluation_set)
        // The presenter is assigned here before onStart or any other call uses the lateinit field.
        setPresenter(PaperEvaluationSetPresenter(this))
        paperEvaluationSetPresenter.onStart()
        findViewById<View>(R.id.inc_next_set_button).findViewById<TextView>(R.id.tv_default).text =
            getString(R.string.btn_next_paper_evaluation)

        // The adapter has to exist before loadSet, because the presenter's setContent callback
        // writes straight into it.
        setUpAdapter()

        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())

        // If either extra is missing, the !! throws a NullPointerException.
        currentPaperSetId = intent.getStringExtra("currentEvaluationSet")!!
        paperId = intent.getStringExtra("paperId")!!

        paperEvaluationSetPresenter.setHeaderInfo(paperId)
        logD("paperset: $currentPaperSetId \npaperId: $paperId")

        paperEvaluationSetPresenter.loadSet(paperId, currentPaperSetId)

        // The back icon and the next button both use this activity as their listener, so taps
        // reach onClick and then callOnclick is chosen by view id.
        findViewById<View>(R.id.inc_next_set_button).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_back_screen_paper_detail_evaluation).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.inc_next_set_button -> {

                // An empty string means every question passed the checks in getUnansweredMessage.
                val hasUnansweredQuestion = getUnansweredMessage()

                if (hasUnansweredQuestion.isNotEmpty())
                    snack(root, hasUnansweredQuestion)
                else
                    paperEvaluationSetPresenter.answerSet(
                        paperId,
                        currentPaperSetId,
                        adapter.items.map {
                            // Builds one DTO per adapter item. A missing answer becomes commentary
                            // "" and rating 0.0, and questionChoiceId is the id of the first
                            // selected choice, or null when none is selected.
                            PaperEvaluationAnswerDTO(
                                commentary = it.answer?.commentary ?: "",
                                rating = it.answer?.rating ?: 0.0,
                                questionId = it.id,
                                questionChoiceId = it.questionChoices.firstOrNull { it.selected }?.id
                            )
                        }.toMutableList(),
                        isLastSet
                    )
            }
            R.id.iv_back_screen_paper_detail_evaluation -> {
                onBackPressed()
            }
        }
    }

    // Returns a warning for the first question left unanswered, or an empty string when all are answered
    private fun getUnansweredMessage(): String {

        // The three searches run in full, but the when below reports only one of them, in the
        // order star rating, then text, then choice. For example, a star question rated 0.0
        // together with an empty text question produces only the rating warning. A star question
        // whose answer is null gives null == 0.0, which is false, so it is not flagged here. A
        // text question with a null answer is flagged, because isNullOrEmpty is true for null.
        val zeroStar: SetQuestionDTO? =
            adapter.items.firstOrNull { it.questionTypeId == "a9df7e03-50b9-4a8d-9f9e-8971ad546412" && it.answer?.rating == 0.0 }

        val emptyText: SetQuestionDTO? =
            adapter.items.firstOrNull { it.questionTypeId == "e94b8da8-9e67-4738-8d88-eb769942150d" && it.answer?.commentary.isNullOrEmpty() }

        val checkBoxUnanswered: SetQuestionDTO? =
            adapter.items.firstOrNull { it.questionTypeId == "9b953f5b-7e77-446d-8856-88cbf9dedf12" && it.questionChoices.none { it.selected } }

        return when {
            // The warning string and the question text are joined with no separator added.
            zeroStar != null -> "${getString(R.string.str_message_warn_grade_bigger_than_zero)}${zeroStar.question}"
            emptyText != null -> "${getString(R.string.str_message_warn_let_your_message)}${emptyText.question}"
            checkBoxUnanswered != null -> "${getString(R.string.str_message_warn_select_one_option)}${checkBoxUnanswered.question}"
            else -> ""
        }
    }


    override fun onClick(view: View?) {
        super<ClickTracked>.onClick(view)
    }

    override fun fillScreenFields(paper: PaperLocal) {
        // A start of 14:30 and an end of 16:00 produce "14:30- 16:00". If only the end is present,
        // the result is "- 16:00".
        var startAndEndTime: String = paper.presentationDateStart?.let {
            "%s".format(DateTime(paper.presentationDateStart).toString("HH:mm"))
        } ?: ""

        paper.presentationDateEnd?.let {
            val endTime = "- %s".format(DateTime(it).toString("HH:mm"))
            startAndEndTime += endTime
        }

        // When there is no start and no end time, both the label and the value are hidden rather
        // than left blank.
        if (startAndEndTime.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_paper_start_end_time_evaluation).text = startAndEndTime
            findViewById<TextView>(R.id.tv_paper_start_end_time_label_evaluation).show()
            findViewById<TextView>(R.id.tv_paper_start_end_time_evaluation).show()
        } else {
            findViewById<TextView>(R.id.tv_paper_start_end_time_label_evaluation).hide()
            findViewById<TextView>(R.id.tv_paper_start_end_time_evaluation).hide()
        }

        findViewById<TextView>(R.id.tv_place_paper_detail_evaluation).text =
            paper.presentationPlace
        findViewById<TextView>(R.id.tv_paper_title_talk_detail_evaluation).text = paper.title
        findViewById<TextView>(R.id.tv_unique_id_paper_detail_evaluation).text = paper.uniqueId
    }

    override fun finishEvaluation() {
        // OK closes the screen. Reevaluate goes back to the paper's first set.
        buildAlertFinishEvaluation(returnContext(), okClickListner(), reevaluateClickListner()).show()
    }

    fun okClickListner() = DialogInterface.OnClickListener { _, _ ->
        Toast.makeText(this, R.string.str_message_info_evaluation_ended, Toast.LENGTH_SHORT).show()
        finish()
    }

    fun reevaluateClickListner() = DialogInterface.OnClickListener { _, _ ->
        val paper = paperEvaluationSetPresenter.loadPaperFromCache(this.paperId)
        if(paper != null) {
            // Only the set is reloaded here. currentPaperSetId and isLastSet change later, when
            // the presenter calls updateCurrentPaperSet.
            paperEvaluationSetPresenter.loadSet(
                paperId = this.paperId,
                setId = paper.firstSetId
            )

            Toast.makeText(
                this,
                R.string.str_message_info_restarting_evaluation,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            finish()

            Toast.makeText(
                this,
                R.string.str_message_error_restarting_evaluation,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun setUpAdapter() {
        adapter = SetQuestionAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_set_questions).layoutManager =
            LinearLayoutManager(returnContext(), LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_set_questions).adapter = adapter
    }

    override fun updateCurrentPaperSet(paperSet: SetDTO) {
        // keepGoing true saves the new set id and the last-set flag that the next answerSet call
        // will use. false shows the ended message and closes the screen.
        if(paperSet.keepGoing) {
            currentPaperSetId = paperSet.id
            isLastSet = paperSet.isLast
        } else {
            Toast.makeText(this, R.string.str_message_info_evaluation_ended, Toast.LENGTH_SHORT).show()
            this.finish()
        }
    }

    override fun setContent(items: List<SetQuestionDTO>) {
        // The adapter's items are what callOnclick and getUnansweredMessage later read answers
        // from.
        adapter.setContent(items)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work after the activity is destroyed.
        paperEvaluationSetPresenter.onFinish()
    }
}
