/*
 * Speaker of an event, cached in Realm as one row per id and also nested in the speakers of
 * TalkDetailLocal.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SpeakerDTOLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var name: String = "",
    var description: String = "",
    var profilePictureUrl: String = ""
) : RealmObject()
