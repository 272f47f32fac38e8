/*
 * Realm model for a talk of an event, keyed by id. Its categories field links TalkCategoryDTOLocal
 * rows, which have their own key, so one category row can be linked from several talks.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class TalkDTOLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var title: String = "",
    var room: String = "",
    var startDate: Date = Date(),
    var endDate: Date = Date(),
    var favorited: Boolean = false,
    var featuredColor: String = "",
    var categories: RealmList<TalkCategoryDTOLocal> = RealmList()
) : RealmObject()
