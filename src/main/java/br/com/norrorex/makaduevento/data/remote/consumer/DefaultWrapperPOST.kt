/*
 * Same envelope, used for the POST, PUT and DELETE routes in NorrorexApi.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

class DefaultWrapperPOST<T>(val response: T)
