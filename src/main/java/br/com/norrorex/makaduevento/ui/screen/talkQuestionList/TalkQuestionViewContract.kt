/*
 * Declares the happening-now list screen: it receives the talks to show and gives the presenter
 * its root view and context.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal

interface TalkQuestionViewContract {
    fun setContent(talks: List<ScheduleTalkLocal>)
    fun getRoot(): ViewGroup
    fun returnContext(): Context
    fun setPresenter(presenter: TalkQuestionPresenterContract)
}
