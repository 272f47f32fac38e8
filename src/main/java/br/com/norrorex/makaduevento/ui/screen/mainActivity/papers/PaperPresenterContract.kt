/*
 * Single action: load the selected event's papers into the view.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers

interface PaperPresenterContract {
    fun loadPapers()
}
