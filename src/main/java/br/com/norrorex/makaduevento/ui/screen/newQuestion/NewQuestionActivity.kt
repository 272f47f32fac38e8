/*
 * Lets the user type a question for a discussion and submit it. The discussion id arrives as an
 * intent extra, the send icon hands the text to the presenter, and the presenter reports back
 * through onQuestionSent or onQuestionNotSent. Those callbacks set the activity result and close
 * the screen, so the caller learns the outcome from the result code.
 */
package br.com.norrorex.makaduevento.ui.screen.newQuestion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.QuestionSender
import br.com.norrorex.makaduevento.utils.snack

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_new_question.*

class NewQuestionActivity : BaseActivity(), NewQuestionViewContract, QuestionSender, ClickTracked {
    lateinit var newQuestionPresenter: NewQuestionPresenterContract
    lateinit var discussionId: String
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_question)
        setSupportActionBar(tb_ask_to_speaker)
        setActionBarBackArrow()
        // The presenter is created with this activity as its view and is stored through
        // setPresenter.
        setPresenter(NewQuestionPresenter(this))

        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())

        // The `!!` throws if the extra is missing, so this screen must always be started with a
        // "discussionId" string.
        discussionId = intent.getStringExtra("discussionId")!!

        // The activity itself is the click listener.
        iv_create_post_ask_question.setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.iv_create_post_ask_question -> {
                val postBody = et_post_body_ask_question.text.toString()
                // Empty text shows the required-field message instead of sending; text made only
                // of spaces still gets sent.
                if (postBody.isNotEmpty()) {
                    newQuestionPresenter.sendMessage(discussionId, postBody)
                } else {
                    snack(getRoot(), getString(R.string.str_message_required_field))
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // hasBackButton always returns true here, so this branch is always taken. The home arrow
        // cancels, and every other item also returns true after super is called.
        if (hasBackButton()) {
            if (item.itemId == android.R.id.home) {
                onQuestionNotSent()
            } else {
                super.onOptionsItemSelected(item)
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onQuestionNotSent() {
        // RESULT_CANCELED with an empty intent lets the caller tell backing out apart from a
        // question that was sent.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun onQuestionSent() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun getRoot(): ViewGroup = cl_new_question_root

    override fun returnContext(): Context = this

    override fun setPresenter(presenter: NewQuestionPresenterContract) {
        this.newQuestionPresenter = presenter
    }

    override fun activityName(): String {
        return "NewQuestionActivity"
    }

    override fun hasBackButton() = true
}
