package br.com.norrorex.makaduevento.utils

import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO

// Apart from WhiteLabelStore.kt: this property's getter and getWhiteLabel() share a JVM name.
val whiteLabel: WhiteLabelDTO?
    get() = getWhiteLabel()
