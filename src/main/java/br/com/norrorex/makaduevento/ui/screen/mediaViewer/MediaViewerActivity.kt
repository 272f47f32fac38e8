/*
 * Opens one cached content item given by its "contentId" extra. It looks the item up in Realm,
 * puts its description in the toolbar, then picks a viewer by media type id. Two ids each get a
 * fragment in the container, which receives the same content id; any other type loads the content
 * url into the poster image instead.
 */
package br.com.norrorex.makaduevento.ui.screen.mediaViewer

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.components.slideViewer.SlideViewerFragment
import br.com.norrorex.makaduevento.ui.custom.components.videoViewer.VideoViewerFragment
import br.com.norrorex.makaduevento.utils.loadImage
import io.realm.Realm

/** One cached content ("contentId"): a video plays, slides page, a poster is an image. */
class MediaViewerActivity : BaseActivity() {

    override fun activityName(): String = "MediaViewerActivity"
    override fun hasBackButton(): Boolean = true
    override fun returnContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_viewer)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_media_viewer))
        setActionBarBackArrow()

        // A missing extra is queried as an empty id; when no content matches, only the not-found
        // message is shown.
        val contentId = intent.getStringExtra("contentId").orEmpty()
        val realm = Realm.getDefaultInstance()
        val content = realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst()
        realm.close()
        if (content == null) {
            findViewById<TextView>(R.id.tv_media_viewer_message).setText(R.string.str_message_content_not_found)
            return
        }
        supportActionBar?.title = content.description
        val arguments = Bundle()
        arguments.putString("contentId", contentId)
        val viewer = when (content.mediaType.id) {
            "1cdad4f6-c170-4a4e-9674-f8c3382bddef" -> VideoViewerFragment.getInstance(arguments)
            "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae" -> {
                // The slide viewer is told whether this content has no children.
                arguments.putBoolean("contentRoot", content.children.isEmpty())
                SlideViewerFragment.getInstance(arguments)
            }
            else -> return content.url.loadImage(findViewById<ImageView>(R.id.iv_media_viewer_poster), this)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_media_viewer_container, viewer).commit()
    }
}
