/*
 * Holds one process-wide white label: storeWhiteLabel replaces it, and getWhiteLabel and the
 * whiteLabel property read that same value, which is null until stored.
 */
package br.com.norrorex.makaduevento.utils

import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO

/** Loaded by the splash screen; null until then. */
private var storedWhiteLabel: WhiteLabelDTO? = null

fun storeWhiteLabel(whiteLabel: WhiteLabelDTO?) {
    storedWhiteLabel = whiteLabel
}

fun getWhiteLabel(): WhiteLabelDTO? = storedWhiteLabel

val whiteLabel: WhiteLabelDTO?
    @JvmName("whiteLabel") get() = storedWhiteLabel
