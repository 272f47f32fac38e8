/*
 * Sponsor name and logo URL; every field defaults to an empty string.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response

data class SponsorDTO(val id: String = "", val name: String = "", val logoUrl: String = "")
