/*
 * Realm models for the content lists from the event and institution content routes. ContentLocal
 * is keyed by id, while its mediaType and speaker are objects of the two classes below, which
 * carry no primary key. Its children field nests ContentLocal itself.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.content

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** Slides, video or poster of an event or an institution; a deck's pages are its children. */
open class ContentLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var institutionId: String = "",
    var description: String = "",
    var url: String = "",
    var thumbnailUrl: String = "",
    var videoLength: String = "",
    var featured: Boolean = false,
    var favorited: Boolean = false,
    var mediaType: ContentMediaTypeLocal = ContentMediaTypeLocal(),
    var speaker: ContentSpeakerLocal = ContentSpeakerLocal(),
    var children: RealmList<ContentLocal> = RealmList()
) : RealmObject()

open class ContentMediaTypeLocal(
    var id: String = "",
    var name: String = ""
) : RealmObject()

open class ContentSpeakerLocal(
    var id: String = "",
    var name: String = ""
) : RealmObject()
