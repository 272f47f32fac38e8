/*
 * Declares the presenter for the list of talks happening now.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

interface TalkQuestionPresenterContract {
    fun onStart()
    fun loadHappeningNowTalks()
    fun onFinish()
}
