/*
 * The screen side of waiting for an interactive. openRunningInteractive receives null when nothing
 * is running and then shows a message instead of opening a screen.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO

interface InteractiveWaitingViewContract {
    fun getRoot(): ViewGroup
    fun returnContext(): Context
    fun openRunningInteractive(interactive: InteractiveDTO?)
    fun setPresenter(presenter: InteractiveWaitingPresenterContract)
}
