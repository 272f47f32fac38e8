package br.com.norrorex.makaduevento.data.remote.consumer

/** A write answer: {"response": ...}. */
class DefaultWrapperPOST<T>(val response: T)
