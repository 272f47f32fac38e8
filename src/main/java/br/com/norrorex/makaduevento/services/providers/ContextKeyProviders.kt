package br.com.norrorex.makaduevento.services.providers

import android.content.Context

// The receiver forms of KeyProviders.kt (same JVM signatures, so another file).

fun Context.getUserToken(): String = getUserToken(this)

fun Context.getSelectedEventId(): String = getSelectedEventId(this)
