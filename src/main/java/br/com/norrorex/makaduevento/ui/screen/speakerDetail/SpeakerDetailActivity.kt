package br.com.norrorex.makaduevento.ui.screen.speakerDetail

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.utils.loadImage

import io.realm.Realm

/** A speaker ("speakerId"): picture, name and description, from the cache and then the server. */
class SpeakerDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_speaker_detail))
        setActionBarBackArrow()
        val speakerId = intent.getStringExtra("speakerId").orEmpty()
        val realm = Realm.getDefaultInstance()
        realm.where(SpeakerDTOLocal::class.java).equalTo("id", speakerId).findFirst()?.let { fillFields(it) }
        realm.close()
        TalkRepository(this, root).loadSpeaker(speakerId) { if (!isDestroyed) fillFields(it) }
    }

    fun fillFields(speaker: SpeakerDTOLocal) {
        title = speaker.name
        loadImage(speaker.profilePictureUrl, findViewById<ImageView>(R.id.iv_speaker_detail_picture), this)
        findViewById<TextView>(R.id.tv_speaker_detail_name).text = speaker.name
        findViewById<TextView>(R.id.tv_speaker_detail_description).text = speaker.description
    }

    override fun activityName(): String = SpeakerDetailActivity::class.java.simpleName

    override fun hasBackButton(): Boolean = true

    override fun returnContext(): Context = this
}
