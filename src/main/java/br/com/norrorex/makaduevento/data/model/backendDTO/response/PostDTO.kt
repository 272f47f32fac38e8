/*
 * Forum post as the discussion and post routes return it; PostLocal copies it field by field and
 * adds the discussion id.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response

import java.util.Date

data class PostDTO(
    val id: String = "",
    val text: String = "",
    val userId: String = "",
    val userNamePosted: String = "",
    val userPicture: String? = null,
    val userVerified: Boolean = false,
    val datePosted: Date? = null,
    val likeCount: Int = 0,
    val liked: Boolean = false,
    val commentCount: Int = 0,
    val medias: List<MediaDTOLocal>? = null
)
