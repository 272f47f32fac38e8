package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A linked social network account: its id there and the SocialNetworkType id. */
open class SocialNetworkDTOLocal(@PrimaryKey var id: String = "", var socialNetworkTypeId: Int = 0) : RealmObject()
