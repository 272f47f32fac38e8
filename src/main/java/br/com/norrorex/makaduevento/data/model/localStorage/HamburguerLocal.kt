package br.com.norrorex.makaduevento.data.model.localStorage

import br.com.norrorex.makaduevento.data.model.backendDTO.response.HamburguerItemDTO
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A cached side-menu item; eventId holds the event's or the institution's id. */
open class HamburguerLocal(
    var id: String = "",
    var label: String = "",
    var eventId: String = "",
    var password: String? = null,
    var typedPassword: String? = null,
    var order: Int = 0
) : RealmObject() {

    /** The same item id stands in several owners' menus, so a row is its owner's and its id. */
    @PrimaryKey var ownerAndId: String = "$eventId/$id"

    constructor(item: HamburguerItemDTO, eventId: String, password: String?) :
            this(item.id, item.label, eventId, item.password, password, item.order)
}
