package br.com.norrorex.makaduevento.data.model.enum_

/** The social networks a user can sign in with, by the backend's id. */
enum class SocialNetworkType(val id: Int) {
    GOOGLE(1),
    FACEBOOK(2)
}
