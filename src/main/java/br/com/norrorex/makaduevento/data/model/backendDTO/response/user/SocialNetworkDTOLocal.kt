package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A social network account linked to a user: the account's id there and the network (SocialNetworkType id). */
open class SocialNetworkDTOLocal(
    @PrimaryKey var id: String = "",
    var socialNetworkTypeId: Int = 0
) : RealmObject()
