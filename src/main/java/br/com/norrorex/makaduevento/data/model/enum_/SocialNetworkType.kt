/*
 * Supported social networks, each with a fixed integer id.
 */
package br.com.norrorex.makaduevento.data.model.enum_

enum class SocialNetworkType(val id: Int) {
    GOOGLE(1),
    FACEBOOK(2)
}
