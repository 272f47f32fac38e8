/*
 * Realm model holding one media URL, with no primary key.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response

import io.realm.RealmObject

open class MediaDTOLocal(var url: String = "") : RealmObject()
