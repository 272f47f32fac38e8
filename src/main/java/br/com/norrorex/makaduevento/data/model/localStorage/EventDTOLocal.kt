package br.com.norrorex.makaduevento.data.model.localStorage

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** An empty password means the event is open. */
open class EventDTOLocal(
    @PrimaryKey var id: String = "",
    var title: String = "",
    var startDate: Date? = null,
    var endDate: Date? = null,
    var password: String = "",
    var followedEvent: Boolean = false
) : RealmObject()
