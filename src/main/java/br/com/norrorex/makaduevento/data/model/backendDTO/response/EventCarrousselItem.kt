/*
 * Mutable event record whose fields all have defaults, allowing no-argument construction.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response

class EventCarrousselItem(
    var id: String = "",
    var title: String = "",
    var timelineInteractionType: Int = 3,
    var hasEventEvaluation: Boolean = false,
)
