/*
 * Drives the content library inside a Robolectric MainActivity, against the test server's
 * "contents" and "contentFavorites" rows. library() signs in, hosts a ContentFragment and returns
 * once its tab layout holds five tabs. tab() then finds the ContentCategoryFragment view for a tab
 * title, and list() and shown() read that view's RecyclerView rows and the visibility of its
 * sections. The tests cover the tab layout and featured sections, hearts and how the bookmarks tab
 * follows them, a reused row dropping its speaker, and opening the media viewer.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content

import br.com.norrorex.makaduevento.click
import br.com.norrorex.makaduevento.text
import br.com.norrorex.makaduevento.list
import br.com.norrorex.makaduevento.rows
import br.com.norrorex.makaduevento.rebind
import com.google.gson.JsonObject
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.components.videoViewer.VideoViewerFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.ContentCategoryFragment
import br.com.norrorex.makaduevento.ui.screen.mediaViewer.MediaViewerActivity
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ContentFragmentTest : AppTest() {
    /**
     * Content ids in server row order; the first three are the items the tests heart, and ids[1]
     * is the featured video.
     */
    private val ids get() = server.rows("contents").map { it["id"].asString }
    private val general get() = app.getString(R.string.str_general_tab)
    private val bookmarks get() = app.getString(R.string.str_bookmarks_tab)

    /**
     * Any arguments go to getInstance; the fragment is swapped into a fresh MainActivity, and five
     * tabs means the two fixed tabs plus one per media type exist.
     */
    private fun library(arguments: Bundle? = null): ContentFragment {
        signIn()
        val library = ContentFragment.getInstance(arguments)
        Robolectric.buildActivity(MainActivity::class.java).setup().get().changeFragment(library, "Conteúdos")
        idleUntil { library.view?.findViewById<TabLayout>(R.id.tl_content_categories)?.tabCount == 5 }
        return library
    }

    /**
     * Matches the child ContentCategoryFragment by contentCategoryName against the tab title;
     * first throws if no tab has that name.
     */
    private fun ContentFragment.tab(name: String) = childFragmentManager.fragments
        .filterIsInstance<ContentCategoryFragment>().first { it.contentCategoryName == name }.requireView()

    private fun View.list(id: Int) = findViewById<RecyclerView>(id).rows()

    /**
     * Visibilities in argument order, so a test can compare them with a list of VISIBLE and GONE.
     */
    private fun View.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }

    /**
     * Order used by shown(): featured slide, featured video, then the presentation, video and
     * poster headers.
     */
    private val sections = intArrayOf(R.id.ll_featured_slide, R.id.iv_featured_video, R.id.tv_presentation_header, R.id.ll_video_header, R.id.ll_content_poster_header)

    @Test
    fun tabsPerMediaTypeWithFeaturedAndSections() {
        val library = library()
        val tabs = library.requireView().findViewById<TabLayout>(R.id.tl_content_categories)
        assertEquals(listOf(general, bookmarks, "Apresentações", "Vídeos", "Pôsteres"), (0..4).map { "${tabs.getTabAt(it)!!.text}" })
        val all = library.tab(general)
        // On the general tab every section shows, the featured slide reports 3 pages and each list
        // holds one row.
        assertEquals(List(5) { VISIBLE }, all.shown(*sections))
        assertEquals(listOf("Abertura do congresso", "3 slides", "Palestra de abertura em vídeo"),
            listOf(R.id.tv_featured_description, R.id.tv_featured_slide_pages_amount, R.id.tv_video_featured_description).map { all.text(it) })
        assertEquals(listOf(1, 1, 1), listOf(R.id.rv_slides_content, R.id.rv_video_list, R.id.rv_poster).map { all.list(it).size })
        // The poster tab keeps only the poster header; bookmarks shows nothing while no content is
        // hearted.
        assertEquals(listOf(GONE, GONE, GONE, GONE, VISIBLE), library.tab("Pôsteres").shown(*sections))
        assertEquals(List(5) { GONE }, library.tab(bookmarks).shown(*sections))
        // The openMyContent argument starts the pager on the bookmarks tab, page 1.
        assertEquals(1, library(Bundle().apply { putBoolean("openMyContent", true) }).requireView().findViewById<ViewPager>(R.id.vp_content_categories).currentItem)
    }

    @Test
    fun heartsToggleFavouritesInCacheServerAndBookmarks() {
        val library = library()
        val all = library.tab(general)
        val favorites = server.rows("contentFavorites")
        // Three hearts: a poster row, the featured video and the featured slide, which the server
        // should record as ids 0 to 2.
        all.list(R.id.rv_poster)[0].click(R.id.iv_toggle_like_content)
        all.click(R.id.inc_share_like_featured_video)
        all.click(R.id.inc_share_like_content_fragment)
        idleUntil { favorites.size == 3 }
        assertEquals(ids.take(3).toSet(), favorites.map { it["contentId"].asString }.toSet())
        val saved = library.tab(bookmarks)
        // With all three hearted, bookmarks shows every section, as the general tab does.
        assertEquals(List(5) { VISIBLE }, saved.shown(*sections))
        val heart = all.findViewById<View>(R.id.inc_share_like_featured_video).findViewById<ImageView>(R.id.cus_iv_like)
        assertEquals(R.drawable.ic_heart_red, shadowOf(heart.drawable).createdFromResId)
        // Un-hearting the first video row removes ids[1], the featured video, from the server and
        // from the Realm cache, and hides the video sections in bookmarks.
        all.list(R.id.rv_video_list)[0].click(R.id.iv_toggle_like)
        idleUntil { favorites.size == 2 }
        assertFalse(Realm.getDefaultInstance().where(ContentLocal::class.java).equalTo("id", ids[1]).findFirst()!!.favorited)
        assertEquals(listOf(GONE, GONE), saved.shown(R.id.iv_featured_video, R.id.ll_video_header))
    }

    @Test
    fun bookmarksLoseWhatLosesItsHeart() {
        server.rows("contents")[0].addProperty("featured", false)
        val library = library()
        val all = library.tab(general)
        val saved = library.tab(bookmarks)
        val favorites = server.rows("contentFavorites")
        val featuredVideo = intArrayOf(R.id.tv_video_featured_description, R.id.tv_featured_video_speaker_name, R.id.inc_share_like_featured_video)
        // First pass hearts the first slide row and the featured video: 2 favourites, one
        // bookmarked slide, featured video parts visible; the second pass clicks the same two
        // hearts again: 0 favourites, no slide, all three parts GONE.
        for ((count, shown) in listOf(2 to VISIBLE, 0 to GONE)) {
            all.list(R.id.rv_slides_content)[0].click(R.id.iv_toggle_like_content)
            all.click(R.id.inc_share_like_featured_video)
            idleUntil { favorites.size == count }
            library.requireView().findViewById<ViewPager>(R.id.vp_content_categories).currentItem = 1
            // count / 2 maps 2 favourites to 1 slide row and 0 to 0.
            assertEquals(count / 2, saved.list(R.id.rv_slides_content).size)
            assertEquals(List(3) { shown }, saved.shown(*featuredVideo))
        }
        // Un-hearting only affects bookmarks: the general tab still lists the slide and shows the
        // featured video.
        assertEquals(listOf(1, VISIBLE), listOf(all.list(R.id.rv_slides_content).size, all.findViewById<View>(R.id.iv_featured_video).visibility))
    }

    @Test
    fun aRecycledRowKeepsNoSpeakerOfItsLastItem() {
        val rows = server.rows("contents")
        // Copies contents 0 and 2 under a new id, not featured and with a speaker whose name is
        // empty, so the slide and poster lists each get a second row with no speaker name.
        for (row in listOf(rows[0], rows[2])) rows.add(row.deepCopy().apply {
            addProperty("id", "${row["id"].asString}-2")
            addProperty("featured", false)
            add("speaker", JsonObject().apply { addProperty("id", "nobody"); addProperty("name", "") })
        })
        val all = library().tab(general)
        for (id in listOf(R.id.rv_slides_content, R.id.rv_poster)) {
            val list = all.findViewById<RecyclerView>(id)
            assertEquals(listOf("Ana Lima", ""), list.rows().map { it.text(R.id.tv_slide_content_owner_item) })
            // Binding item 1 into row 0's holder must leave the owner text empty rather than keep
            // "Ana Lima".
            assertEquals("", list.rebind(0, 1).text(R.id.tv_slide_content_owner_item))
        }
    }

    @Test
    fun rowsAndFeaturedVideoOpenTheViewer() {
        val all = library().tab(general)
        // Builds a MediaViewerActivity from the intent the app started most recently, unless
        // another intent is given.
        fun open(intent: Intent = shadowOf(app).nextStartedActivity) = Robolectric.buildActivity(MediaViewerActivity::class.java, intent).setup().get()
        all.click(R.id.iv_featured_video)
        val video = open().supportFragmentManager.fragments[0] as VideoViewerFragment
        // The featured video plays the url of server content 1.
        assertEquals(server.rows("contents")[1]["url"].asString, video.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Keeps the first player's playback thread; after detach and attach it must have ended
        // within 5 seconds.
        val playback = video.player.playbackLooper.thread
        video.parentFragmentManager.beginTransaction().detach(video).commitNow()
        video.parentFragmentManager.beginTransaction().attach(video).commitNow()
        playback.join(5000) // a view built again drops the player of the last one
        assertFalse(playback.isAlive)
        all.list(R.id.rv_slides_content)[0].click(R.id.cl_slide_root)
        // A slide row opens a viewer whose first fragment is a RecyclerView of 3 items.
        assertEquals(3, (open().supportFragmentManager.fragments[0].requireView() as RecyclerView).adapter!!.itemCount)
        all.list(R.id.rv_poster)[0].click(R.id.cl_slide_root)
        val poster = open()
        // A poster opens with its title in the action bar and an empty media container.
        assertEquals(listOf("Pôster: eventos sustentáveis", 0), listOf(poster.supportActionBar!!.title.toString(), poster.findViewById<ViewGroup>(R.id.fl_media_viewer_container).childCount))
        // A contentId of no known content shows the not-found message.
        val missing = open(Intent(app, MediaViewerActivity::class.java).putExtra("contentId", "x"))
        assertEquals(app.getString(R.string.str_message_content_not_found), missing.findViewById<TextView>(R.id.tv_media_viewer_message).text.toString())
    }
}
