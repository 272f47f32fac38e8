/*
 * Plain group of interactives with a place and dates; its interactive may be null.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive

import java.util.Date

class InteractiveGroupDTO(
    var id: String = "",
    var name: String = "",
    var place: String = "",
    var startDate: Date? = null,
    var endDate: Date? = null,
    var labelDate: String = "",
    var interactive: InteractiveDTO? = null
)
