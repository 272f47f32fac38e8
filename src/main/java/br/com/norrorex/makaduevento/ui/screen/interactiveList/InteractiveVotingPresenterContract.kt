/*
 * Loads interactive groups into the view, either by event or by carousel.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList

interface InteractiveVotingPresenterContract {
    fun loadInteractivesFromEvent(eventId: String)
    fun loadInteractivesFromCarousel(carouselId: String)
}
