package br.com.norrorex.makaduevento.data.model.backendDTO.response.user

/** The signed-in user as the backend answers it; its id is the user token. */
data class UserResponseDTO(
    val id: String = "",
    val name: String = "",
    val surname: String = "",
    val phoneNumber: String = "",
    val email: String = "",
    val enterpriseInstitution: String = "",
    val jobTitle: String = "",
    val description: String = "",
    val profilePicture: String = "",
    val verified: Boolean = false,
    val userTypeId: Int = 0,
    val socialNetworks: List<SocialNetworkDTOLocal> = listOf(),
    val roles: List<RoleDTOLocal> = listOf()
)
