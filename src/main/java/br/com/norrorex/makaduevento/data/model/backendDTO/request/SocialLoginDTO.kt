/*
 * Body of socialLogin, carrying the account data and a social network type id.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class SocialLoginDTO(val id: String, val name: String, val email: String, val socialNetworkTypeId: Int, val pictureUrl: String)
