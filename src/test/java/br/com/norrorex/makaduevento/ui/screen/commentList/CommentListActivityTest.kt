/*
 * Opens CommentListActivity for post P2 after signIn and waits for its two comments. One test
 * likes a comment, opens its author and deletes the first comment through the popup. The other
 * checks which rows show the menu before and after the local user loses verified.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.ui.custom.components.discussionForum.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CommentListActivityTest : AppTest() {

    private fun comments(): RecyclerView {
        val intent = Intent(app, CommentListActivity::class.java).putExtra("postId", P2)
        val list = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.rv_comment_list)
        idleUntil { list.rows().size == 2 }
        return list
    }

    @Test
    fun commentsLikeOpenTheAuthorAndDeleteOne() {
        signIn()
        val list = comments()
        assertEquals(listOf("Fica no segundo andar, ao lado do auditório.", "Obrigado!"), list.rows().map { it.text(R.id.tv_comment_body) })
        list.rows()[1].click(R.id.ll_like_hitbox)
        idleUntil { list.rows()[1].text(R.id.tv_cip_like_count) == "1" }
        list.rows()[1].click(R.id.tv_user_name_post)
        assertEquals(JOAO, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
        list.rows()[0].click(R.id.iv_post_menu)
        pickFromPopup(0)
        idleUntil { list.rows().size == 1 }
        // After the delete, the server keeps only the second comment.
        assertEquals(listOf("Obrigado!"), server.rows("postComments").map { it["text"].asString })
    }

    @Test
    fun theMenuIsForOwnCommentsOrAVerifiedUser() {
        signIn()
        val menus = { list: RecyclerView -> list.rows().map { it.findViewById<View>(R.id.iv_post_menu).visibility } }
        // The seeded user is verified, so both rows show the menu.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), menus(comments()))
        // Changing only the cached UserLocal makes row 1, someone else's comment, hide its menu.
        Realm.getDefaultInstance().executeTransaction { it.where(UserLocal::class.java).equalTo("id", USER).findFirst()!!.verified = false }
        val list = comments()
        assertEquals(listOf(View.VISIBLE, View.GONE), menus(list))
        // Rebinding row 1's holder to comment 0 shows the menu again, so binding sets the
        // visibility both ways.
        assertEquals(View.VISIBLE, list.rebind(1, 0).findViewById<View>(R.id.iv_post_menu).visibility)
    }
}
