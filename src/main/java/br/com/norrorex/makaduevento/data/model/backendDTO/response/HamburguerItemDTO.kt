package br.com.norrorex.makaduevento.data.model.backendDTO.response

/** One side-menu item as the server sends it; password is empty or null when the item is open. */
data class HamburguerItemDTO(
    val id: String = "",
    val label: String = "",
    val password: String? = null,
    val order: Int = 0
)
