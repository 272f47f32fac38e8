/*
 * Looks up one cached speaker by the id passed in the intent and fills the title, picture, name
 * and description from it. It then closes the Realm instance it opened.
 */
package br.com.norrorex.makaduevento.ui.screen.speakerDetail

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.utils.loadImage

import io.realm.Realm

/** A speaker ("speakerId") from the cache the speaker lists fill: picture, name and description. */
class SpeakerDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_detail)
        setSupportActionBar(findViewById(R.id.tb_speaker_detail))
        setActionBarBackArrow()
        val realm = Realm.getDefaultInstance()
        // With no speakerId extra or no matching row, findFirst gives null and the screen stays
        // empty, title included.
        realm.where(SpeakerDTOLocal::class.java).equalTo("id", intent.getStringExtra("speakerId")).findFirst()?.let {
            title = it.name
            loadImage(it.profilePictureUrl, findViewById<ImageView>(R.id.iv_speaker_detail_picture), this)
            findViewById<TextView>(R.id.tv_speaker_detail_name).text = it.name
            findViewById<TextView>(R.id.tv_speaker_detail_description).text = it.description
        }
        // Closed only after every field has been read, because a Realm object can't be read once
        // its Realm is closed.
        realm.close()
    }

    override fun activityName() = "SpeakerDetailActivity"

    override fun hasBackButton() = true

    override fun returnContext(): Context = this
}
