/*
 * Realm model for a user, keyed by id and tagged with an eventId. NorrorexApi uses it for
 * participants, for profiles and as the body of a profile update. The secondary constructor turns
 * a UserResponseDTO into one.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserLocal(
    @PrimaryKey var id: String = "",
    var eventId: String = "",
    var name: String = "",
    var surname: String = "",
    var phoneNumber: String = "",
    var email: String = "",
    var enterpriseInstitution: String = "",
    var jobTitle: String = "",
    var description: String = "",
    var profilePicture: String = "",
    var verified: Boolean = false,
    var userTypeId: Int = 0,
    var socialNetworks: RealmList<SocialNetworkDTOLocal> = RealmList(),
    var roles: RealmList<RoleDTOLocal> = RealmList()
) : RealmObject() {

    /**
     * Copies by position, in the primary constructor's order. The lists are copied into fresh
     * RealmLists, so socialNetworks and roles keep the DTO's order and any duplicates.
     */
    constructor(user: UserResponseDTO, eventId: String) : this(
        user.id, eventId, user.name, user.surname, user.phoneNumber, user.email,
        user.enterpriseInstitution, user.jobTitle, user.description, user.profilePicture, user.verified, user.userTypeId,
        RealmList<SocialNetworkDTOLocal>().apply { addAll(user.socialNetworks) },
        RealmList<RoleDTOLocal>().apply { addAll(user.roles) }
    )
}
