package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A user kept in Realm (the signed-in one, by its id), with the event selected when stored. */
open class UserLocal() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var eventId: String = ""
    var name: String = ""
    var surname: String = ""
    var phoneNumber: String = ""
    var email: String = ""
    var enterpriseInstitution: String = ""
    var jobTitle: String = ""
    var description: String = ""
    var profilePicture: String = ""
    var verified: Boolean = false
    var userTypeId: Int = 0
    var socialNetworks: RealmList<SocialNetworkDTOLocal> = RealmList()
    var roles: RealmList<RoleDTOLocal> = RealmList()

    constructor(
        id: String?,
        eventId: String?,
        name: String,
        surname: String,
        phoneNumber: String,
        email: String,
        enterpriseInstitution: String,
        jobTitle: String,
        description: String,
        profilePicture: String,
        verified: Boolean,
        userTypeId: Int,
        socialNetworks: RealmList<SocialNetworkDTOLocal>,
        roles: RealmList<RoleDTOLocal>
    ) : this() {
        this.id = id ?: ""
        this.eventId = eventId ?: ""
        this.name = name
        this.surname = surname
        this.phoneNumber = phoneNumber
        this.email = email
        this.enterpriseInstitution = enterpriseInstitution
        this.jobTitle = jobTitle
        this.description = description
        this.profilePicture = profilePicture
        this.verified = verified
        this.userTypeId = userTypeId
        this.socialNetworks = socialNetworks
        this.roles = roles
    }

    constructor(user: UserResponseDTO, eventId: String?) : this(
        user.id, eventId, user.name, user.surname, user.phoneNumber, user.email,
        user.enterpriseInstitution, user.jobTitle, user.description, user.profilePicture,
        user.verified, user.userTypeId,
        RealmList<SocialNetworkDTOLocal>().apply { addAll(user.socialNetworks) },
        RealmList<RoleDTOLocal>().apply { addAll(user.roles) }
    )
}
