/*
 * Saves the posts of one discussion forum into Realm: each PostDTO from the response becomes a
 * PostLocal tagged with discussionId, and all of them are upserted in one transaction.
 */
package br.com.norrorex.makaduevento.data.repository.papers.remote.loadForum

import android.app.ProgressDialog
import android.content.Context

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.PostDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer

import io.realm.Realm

class PaperDiscussionConsumer<T : DefaultWrapperGET<List<PostDTO>>>(
    val discussionId: String,
    val context: Context,
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage){

    override fun onAccept(t: T) {
        val postList = t.response.map { postDTO ->
            PostLocal(postDTO,discussionId)
        }

        val realm = Realm.getDefaultInstance()

        // insertOrUpdate replaces posts with matching keys and adds new ones. Posts missing from
        // the response stay cached, whereas the menu consumer deletes them.
        realm.executeTransaction { realmBg ->
            realmBg.insertOrUpdate(postList)
        }

        realm.close()
    }
}
