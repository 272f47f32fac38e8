package br.com.norrorex.makaduevento.data.model.localStorage

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** An item of an event's general info (of the institution's, with an empty eventId). */
open class GeneralInfoDTOLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var generalInfoTypeId: String = "",
    var order: Int = 0,
    var title: String = "",
    var description: String = ""
) : RealmObject()
