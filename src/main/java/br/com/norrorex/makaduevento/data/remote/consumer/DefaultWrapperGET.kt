/*
 * Envelope whose response field Gson fills for every GET route in NorrorexApi.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

class DefaultWrapperGET<T>(val response: T)
