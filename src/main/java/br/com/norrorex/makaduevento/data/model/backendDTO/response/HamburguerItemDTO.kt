/*
 * Side-menu item returned by the event and institution menu routes.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response

data class HamburguerItemDTO(
    val id: String = "",
    val label: String = "",
    val password: String? = null,
    val order: Int = 0
)
