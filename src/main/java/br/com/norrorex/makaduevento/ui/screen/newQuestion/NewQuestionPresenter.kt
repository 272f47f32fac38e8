/*
 * Sends a question to a discussion through a new TalkRepository, then calls the view's success or
 * failure callback depending on the repository's boolean result.
 */
package br.com.norrorex.makaduevento.ui.screen.newQuestion

import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository

class NewQuestionPresenter(val view: NewQuestionViewContract) : NewQuestionPresenterContract {

    override fun sendMessage(discussionId: String, postBody: String) {
        TalkRepository(view.returnContext(), view.getRoot()).sendQuestion(discussionId, postBody) { sent ->
            if (sent) view.onQuestionSent() else view.onQuestionNotSent()
        }
    }
}
