/*
 * Realm model that mirrors PostDTO field for field and adds discussionId, which PostDTO lacks and
 * the caller supplies; the id primary key keeps one row per post.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum

import br.com.norrorex.makaduevento.data.model.backendDTO.response.MediaDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.PostDTO
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** A cached forum post, kept under the discussion it was loaded for. */
open class PostLocal(
    @PrimaryKey var id: String = "",
    var discussionId: String = "",
    var text: String = "",
    var userId: String = "",
    var userNamePosted: String = "",
    var userPicture: String? = null,
    var userVerified: Boolean = false,
    var datePosted: Date? = null,
    var likeCount: Int = 0,
    var liked: Boolean = false,
    var commentCount: Int = 0,
    var medias: RealmList<MediaDTOLocal> = RealmList()
) : RealmObject() {

    /**
     * Passes arguments by position, so they must follow the primary constructor's order; the
     * strings id, discussionId, text and userId would swap silently if reordered. A null medias
     * list becomes an empty RealmList through orEmpty.
     */
    constructor(post: PostDTO, discussionId: String) : this(
        post.id, discussionId, post.text, post.userId, post.userNamePosted, post.userPicture,
        post.userVerified, post.datePosted, post.likeCount, post.liked, post.commentCount,
        RealmList<MediaDTOLocal>().apply { addAll(post.medias.orEmpty()) }
    )
}
