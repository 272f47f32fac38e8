package br.com.norrorex.makaduevento.data.model.localStorage

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One general info item of an event (or, with an empty eventId, of the institution), shown in
 * ascending order within its type.
 */
open class GeneralInfoDTOLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var generalInfoTypeId: String = "",
    var order: Int = 0,
    var title: String = "",
    var description: String = ""
) : RealmObject()
