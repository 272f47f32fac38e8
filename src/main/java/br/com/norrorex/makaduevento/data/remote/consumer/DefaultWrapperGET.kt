package br.com.norrorex.makaduevento.data.remote.consumer

/** A read answer: {"response": ...}. */
class DefaultWrapperGET<T>(val response: T)
