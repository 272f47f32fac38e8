/*
 * Realm model for a post's comment, keyed by id and tied to its post by postId; toggleCommentLike
 * answers with the whole comment.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.comment

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class CommentDTOLocal(
    @PrimaryKey var id: String = "",
    var postId: String = "",
    var userId: String = "",
    var userNamePosted: String = "",
    var userPicture: String = "",
    var text: String = "",
    var dateCreated: Date? = null,
    var likeCount: Int = 0,
    var liked: Boolean = false
) : RealmObject()
