package br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive

/** An option of an interactive; selected is the user's pick on screen. */
class InteractiveAnswerOptionDTO(var id: String = "", var description: String = "", var selected: Boolean = false)
