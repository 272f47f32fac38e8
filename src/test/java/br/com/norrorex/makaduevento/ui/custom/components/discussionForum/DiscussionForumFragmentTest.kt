/*
 * Signs in, opens MainActivity and works on the forum list its timeline shows, waiting for the two
 * posts the server answers. One test checks each row's texts and image. The other likes and
 * unlikes a post, opens its comments and its author, reports it through its popup, and refreshes
 * after the server gains a post.
 */
package br.com.norrorex.makaduevento.ui.custom.components.discussionForum

import android.view.View
import android.widget.*
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DiscussionForumFragmentTest : AppTest() {

    private fun forum(): RecyclerView {
        signIn()
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_discussion_forum)
        idleUntil { list.rows().size == 2 }
        return list
    }

    /**
     * Per row: body, author name, date, like count and comment count, in that order.
     */
    private fun RecyclerView.texts(i: Int) =
        listOf(R.id.tv_post_body, R.id.tv_user_name_post, R.id.tv_user_post_date, R.id.tv_cip_like_count, R.id.tv_cip_comment_count).map { rows()[i].text(it) }

    @Test
    fun timelineShowsTheEventPostsNewestFirst() {
        val list = forum()
        assertEquals(listOf("Alguém sabe onde fica a sala 3?", "João Pereira", "10/05/2025", "0", "2"), list.texts(0))
        assertEquals(listOf("Bem-vindos ao Congresso! Confiram a programação no menu.", "Maria Souza", "10/05/2025", "1", "0"), list.texts(1))
        assertEquals(listOf(View.GONE, View.VISIBLE), list.rows().map { it.findViewById<View>(R.id.iv_post_image).visibility })
    }

    @Test
    fun postsLikeOpenCommentsAndAuthorReportAndRefresh() {
        val list = forum()
        // Reads the resource the heart drawable was made from, so red and gray can be told apart.
        val heart = { shadowOf(list.rows()[1].findViewById<ImageView>(R.id.iv_cip_like_post).drawable).createdFromResId }
        list.rows()[1].click(R.id.ll_like_hitbox)
        // The count moves from 1 to 2 only after the server answers the like; a second tap brings
        // it back to 1 with a gray heart.
        idleUntil { list.texts(1)[3] == "2" }
        assertEquals(R.drawable.ic_heart_red, heart())
        list.rows()[1].click(R.id.ll_like_hitbox)
        idleUntil { list.texts(1)[3] == "1" && heart() == R.drawable.ic_heart_gray }
        list.rows()[0].click(R.id.ll_comment_hitbox)
        assertEquals(P2, shadowOf(app).nextStartedActivity.getStringExtra("postId"))
        list.rows()[0].click(R.id.civ_user_picture)
        assertEquals(JOAO, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
        list.rows()[0].click(R.id.iv_post_menu)
        // Entry 0 of the post menu reports the post, which appears as a postReports row for P2.
        pickFromPopup(0)
        idleUntil { server.rows("postReports").any { it["postId"].asString == P2 } }
        // deepCopy leaves the seeded row unchanged; the copy under id novo gives the refresh a
        // third post.
        server.rows("posts").add(server.rows("posts")[0].deepCopy().apply { addProperty("id", "novo") })
        FragmentManager.findFragment<DiscussionForumFragment>(list).refreshForum()
        idleUntil { list.rows().size == 3 }
    }
}
