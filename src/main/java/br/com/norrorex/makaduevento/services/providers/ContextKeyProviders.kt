/*
 * Receiver-style shortcuts that pass this Context to the same-named providers.
 */
package br.com.norrorex.makaduevento.services.providers

import android.content.Context

fun Context.getUserToken(): String = getUserToken(this)

fun Context.getSelectedEventId(): String = getSelectedEventId(this)
