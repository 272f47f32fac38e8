/*
 * Realm model for a talk category, keyed by eventTalkCategoryLanguageId; its text may be null.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TalkCategoryDTOLocal(
    @PrimaryKey var eventTalkCategoryLanguageId: String = "",
    var category: String? = null
) : RealmObject()
