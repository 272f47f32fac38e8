/*
 * Realm model for a paper of an event, keyed by id, with its presentation place and optional start
 * and end dates.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.papers

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class PaperLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var title: String = "",
    var uniqueId: String = "",
    var presentationPlace: String = "",
    var presentationDateStart: Date? = null,
    var presentationDateEnd: Date? = null,
    var firstSetId: String = ""
) : RealmObject()
