package br.com.norrorex.makaduevento.data.model.backendDTO.response

/** typeId 1 or 3: event app; 2: institution app. */
data class WhiteLabelDTO(val typeId: Int, val title: String?, val institution: InstitutionDTO?)

data class InstitutionDTO(val id: String, val title: String?)
