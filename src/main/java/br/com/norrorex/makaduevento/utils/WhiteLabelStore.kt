package br.com.norrorex.makaduevento.utils

import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO

/** The white label the splash screen loaded from the server; null until then. */
private var storedWhiteLabel: WhiteLabelDTO? = null

fun storeWhiteLabel(whiteLabel: WhiteLabelDTO?) {
    storedWhiteLabel = whiteLabel
}

fun getWhiteLabel(): WhiteLabelDTO? = storedWhiteLabel
