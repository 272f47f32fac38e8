package br.com.norrorex.makaduevento.data.model.backendDTO.request

/** A sign-in with email and password. */
data class LoginDTO(val email: String, val password: String)
