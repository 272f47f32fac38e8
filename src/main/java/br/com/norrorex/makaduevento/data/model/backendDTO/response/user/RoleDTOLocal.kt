/*
 * A user role stored in Realm, keyed by id and listed in UserLocal.roles.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RoleDTOLocal(@PrimaryKey var id: String = "", var name: String = "") : RealmObject()
