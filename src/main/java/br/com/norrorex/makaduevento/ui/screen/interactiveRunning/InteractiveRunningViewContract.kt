/*
 * The screen side of answering an interactive: answerSent after a successful send, notSentAnswer
 * after a failed one, and a context and root for each request.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import android.content.Context
import android.view.ViewGroup

interface InteractiveRunningViewContract {
    fun getRoot(): ViewGroup
    fun showRequiredFieldMessage()
    fun returnContext(): Context
    fun answerSent()
    fun notSentAnswer()
    fun setPresenter(presenter: InteractiveRunningPresenterContract)
}
