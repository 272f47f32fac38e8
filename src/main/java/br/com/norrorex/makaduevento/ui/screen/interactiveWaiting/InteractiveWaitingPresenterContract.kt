/*
 * Asks the server again for a group's running interactive.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

interface InteractiveWaitingPresenterContract {
    fun loadRunningInteractive(groupId: String)
}
