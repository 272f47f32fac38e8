/*
 * Holds the forum post calls. Two top-level helpers choose the timeline's discussion id and type
 * from the selected event and the white label. loadFromCache gives a discussion's live sorted
 * posts, and the like, new-post and edit calls upsert the returned post under its discussion id.
 * Screens that watch loadFromCache's results see those writes; newPost and editPost also tell the
 * view through onPostSent.
 */
package br.com.norrorex.makaduevento.data.repository.post

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.PostDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.papers.remote.loadForum.PaperDiscussionConsumer
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.newPost.PostViewContract
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.snack
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** The timeline's forum: the event's, or with white-label type 2 and no event the institution's. */
fun timelineDiscussionId(eventId: String, typeId: Int?, institutionId: String?): String =
    if (eventId.isEmpty() && typeId == 2) institutionId.orEmpty() else eventId

// "discussionType": 1 a talk's forum, 2 an event's, 3 an institution's.
fun timelineDiscussionType(eventId: String): Int = if (eventId.isEmpty()) 3 else 2

class PostRepository {

    /**
     * The caller owns the Realm and must keep it open while it uses these live results; the newest
     * post comes first.
     */
    fun loadFromCache(realm: Realm, discussionId: String): RealmResults<PostLocal> =
        realm.where(PostLocal::class.java).equalTo("discussionId", discussionId).findAll()
            .sort("datePosted", Sort.DESCENDING)

    /**
     * The answer goes to PaperDiscussionConsumer with the discussion id; this method returns
     * nothing and shows nothing itself.
     */
    fun loadForum(discussionId: String, discussionType: Int, context: Context, root: View?) {
        getApi(context).loadDiscussionPosts(discussionId, discussionType).deliver(
            PaperDiscussionConsumer<DefaultWrapperGET<List<PostDTO>>>(discussionId, context, ProgressDialog(context)), root
        )
    }

    fun toggleLike(post: PostLocal, context: Context, root: View?) {
        // Captured before the call, so the answer is cached under this discussion even if the post
        // object changes in the meantime.
        val discussionId = post.discussionId
        getApi(context).togglePostLike(post.id).deliver(object : NorrorexConsumer<DefaultWrapperPOST<PostDTO>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<PostDTO>) = cache(t.response, discussionId)
        }, root)
    }

    fun reportPost(postId: String, context: Context, root: View?) {
        getApi(context).reportPost(postId).deliver(object : NorrorexConsumer<DefaultWrapperPOST<Boolean>>(
            ProgressDialog(context), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<Boolean>) {
                // Only shows a snackbar, and only when root is set; the cached post is left
                // unchanged.
                root?.snack(context.getString(R.string.str_message_post_reported))
            }
        }, root)
    }

    fun newPost(text: String, viewContract: PostViewContract, whiteLabel: WhiteLabelDTO, mediaFile: File?) {
        val context = viewContract.returnContext()
        val eventId = getSelectedEventId(context)
        // Example: with no event selected, white-label typeId 2 and an institution, the post goes
        // to the institution's id with type 3. With no event and typeId 1, the id is empty and the
        // type is still 3. With an event selected, the event id is used with type 2.
        val discussionId = timelineDiscussionId(eventId, whiteLabel.typeId, whiteLabel.institution?.id)
        getApi(context).newPost(discussionId, timelineDiscussionType(eventId), textPart(text), mediaFile?.let { imagePart(it) })
            .deliver(postSent(viewContract, discussionId), viewContract.getRootView())
    }

    fun editPost(eventId: String, postBody: String, viewContract: PostViewContract, postId: String, typeId: Int, mediaFile: File?) {
        // Uses the same rule as newPost, with the stored white label supplying the institution, so
        // the edited post is cached under the discussion the timeline reads.
        val discussionId = timelineDiscussionId(eventId, typeId, getWhiteLabel()?.institution?.id)
        getApi(viewContract.returnContext()).editPost(postId, textPart(postBody), mediaFile?.let { imagePart(it) })
            .deliver(postSent(viewContract, discussionId), viewContract.getRootView())
    }

    private fun postSent(viewContract: PostViewContract, discussionId: String) =
        object : NorrorexConsumer<DefaultWrapperPOST<PostDTO>>(
            ProgressDialog(viewContract.returnContext()), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<PostDTO>) {
                // Cached before onPostSent, so whatever the view does next already finds the post
                // in Realm.
                cache(t.response, discussionId)
                viewContract.onPostSent()
            }
        }

    private fun cache(post: PostDTO, discussionId: String) {
        val realm = Realm.getDefaultInstance()
        // insertOrUpdate replaces a stored post with the same primary key, so a like or an edit
        // overwrites it instead of adding a copy.
        realm.executeTransaction { it.insertOrUpdate(PostLocal(post, discussionId)) }
        realm.close()
    }

    private fun textPart(text: String) = MultipartBody.Part.createFormData("text", text)

    /**
     * A null media type gives the image part no Content-Type of its own.
     */
    private fun imagePart(file: File) = MultipartBody.Part.createFormData("image", file.name, RequestBody.create(null, file))
}
