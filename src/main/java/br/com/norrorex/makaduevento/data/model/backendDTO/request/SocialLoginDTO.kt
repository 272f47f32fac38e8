package br.com.norrorex.makaduevento.data.model.backendDTO.request

/** A sign-in through a social network: the account's id there, its profile and the network. */
data class SocialLoginDTO(
    val id: String,
    val name: String,
    val email: String,
    val socialNetworkTypeId: Int,
    val pictureUrl: String
)
