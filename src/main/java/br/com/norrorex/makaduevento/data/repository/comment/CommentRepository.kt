/*
 * Keeps a post's comments in Realm and pushes the cached list to onChange. loadComments first
 * emits the cache, then asks the server. Every successful answer (a reload, a like toggle or a
 * delete) goes through change, which writes in one transaction and then re-reads the cache for
 * onChange. The repository opens its Realm when it is built and owns it until close(); answers
 * that arrive after close() are ignored.
 */
package br.com.norrorex.makaduevento.data.repository.comment

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import io.realm.Realm
import io.realm.Sort

/** A post's comments: the cache at once, then the server; onChange gets the cached list after each change. */
class CommentRepository(val root: View?, val context: Context, val onChange: (List<CommentDTOLocal>) -> Unit) {

    /**
     * Shared by the cache reads and every write in change(); only close() releases it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private var closed = false

    fun close() {
        // The flag is set before the Realm closes, so a late answer returns early in change()
        // instead of writing to a closed instance.
        closed = true
        realm.close()
    }

    /**
     * Oldest first by dateCreated; an unknown postId gives an empty list.
     */
    fun loadFromCache(postId: String): List<CommentDTOLocal> =
        realm.where(CommentDTOLocal::class.java).equalTo("postId", postId).findAll()
            .sort("dateCreated", Sort.ASCENDING)

    fun loadComments(postId: String) {
        // The cache is shown before the request, so the screen has content while it waits.
        onChange(loadFromCache(postId))
        getApi(context).loadPostComments(postId).deliver(object : NorrorexConsumer<DefaultWrapperGET<List<CommentDTOLocal>>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperGET<List<CommentDTOLocal>>) {
                // The server's list replaces the cached one, so deleted comments go away.
                change(postId) { realm ->
                    realm.where(CommentDTOLocal::class.java).equalTo("postId", postId).findAll().deleteAllFromRealm()
                    // The delete and the insert share one transaction, so if either throws the old
                    // comments stay as they were.
                    realm.insertOrUpdate(t.response)
                }
            }
        }, root)
    }

    fun toggleLike(comment: CommentDTOLocal) {
        // Plain values are captured before the call because the comment object itself may be
        // deleted by a reload before the answer comes.
        val postId = comment.postId
        getApi(context).toggleCommentLike(comment.id).deliver(object : NorrorexConsumer<DefaultWrapperPOST<CommentDTOLocal>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            // The server's copy replaces the cached comment with the same primary key, so the like
            // state comes from the server.
            override fun onAccept(t: DefaultWrapperPOST<CommentDTOLocal>) = change(postId) { it.insertOrUpdate(t.response) }
        }, root)
    }

    fun deleteComment(comment: CommentDTOLocal) {
        val postId = comment.postId
        val commentId = comment.id
        getApi(context).deleteComment(commentId).deliver(object : NorrorexConsumer<DefaultWrapperPOST<Boolean>>(
            ProgressDialog(context), true, R.string.str_message_loading_default
        ) {
            // Deleted by id only after the server succeeds; a failed call leaves the comment
            // cached.
            override fun onAccept(t: DefaultWrapperPOST<Boolean>) = change(postId) { realm ->
                realm.where(CommentDTOLocal::class.java).equalTo("id", commentId).findAll().deleteAllFromRealm()
            }
        }, root)
    }

    /** Answers that arrive after close() are dropped. */
    private fun change(postId: String, write: (Realm) -> Unit) {
        if (closed) return
        realm.executeTransaction { write(it) }
        // Re-reading hands onChange the whole sorted list, not only the changed row.
        onChange(loadFromCache(postId))
    }
}
