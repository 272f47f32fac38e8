/*
 * A question-sending view that also gives the presenter its root view and context, and takes the
 * presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.newQuestion

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.ui.custom.interfaces.QuestionSender

interface NewQuestionViewContract : QuestionSender {
    fun getRoot(): ViewGroup
    fun returnContext(): Context
    fun setPresenter(presenter: NewQuestionPresenterContract)
}
