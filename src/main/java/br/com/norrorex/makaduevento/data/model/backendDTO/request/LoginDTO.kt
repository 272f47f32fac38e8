/*
 * Body of login, holding the user's email and password.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class LoginDTO(val email: String, val password: String)
