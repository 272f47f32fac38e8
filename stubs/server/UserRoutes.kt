package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

// Sign-in. Rows of "users" have the fields of the app's UserResponseDTO plus "password" (only
// users with one can sign in by email; it is never sent back). A social sign-in finds the user
// by the linked network account, else by email (linking the account), else creates the user.
fun StubServer.userRoutes() {
    post("api/users/social-login") { req ->
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        val accountId = body.text("id").takeUnless { it.isBlank() || it.all { c -> c == '0' || c == '-' } }
        val networkId = body.get("socialNetworkTypeId")?.asInt ?: throw HttpError(400)
        val email = body.text("email")
        if (accountId == null && email.isBlank()) throw HttpError(400)
        val users = rows("users")
        val user = users.firstOrNull { accountId != null && it.hasAccount(accountId, networkId) }
            ?: users.firstOrNull { email.isNotBlank() && it.text("email").equals(email, true) }
            ?: newUser(body.text("name"), email, body.text("pictureUrl")).also { users.add(it) }
        if (accountId != null && !user.hasAccount(accountId, networkId)) {
            val accounts = user.getAsJsonArray("socialNetworks") ?: JsonArray().also { user.add("socialNetworks", it) }
            accounts.add(JsonObject().apply {
                addProperty("id", accountId)
                addProperty("socialNetworkTypeId", networkId)
            })
        }
        publicUser(user)
    }
    post("api/users/login") { req ->
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        val email = body.text("email")
        val password = body.text("password")
        rows("users").firstOrNull {
            email.isNotBlank() && it.text("email").equals(email, true) && password.isNotEmpty() && it.text("password") == password
        }?.let { publicUser(it) } ?: throw HttpError(401)
    }
}

private fun JsonObject.text(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

private fun JsonObject.hasAccount(accountId: String, networkId: Int) =
    getAsJsonArray("socialNetworks")?.any {
        it.asJsonObject.text("id") == accountId && it.asJsonObject.get("socialNetworkTypeId")?.asInt == networkId
    } == true

private fun newUser(name: String, email: String, pictureUrl: String) = JsonObject().apply {
    addProperty("id", UUID.randomUUID().toString())
    addProperty("name", name)
    for (field in listOf("surname", "phoneNumber", "enterpriseInstitution", "jobTitle", "description")) addProperty(field, "")
    addProperty("email", email)
    addProperty("profilePicture", pictureUrl)
    addProperty("verified", false)
    addProperty("userTypeId", 0)
    add("socialNetworks", JsonArray())
    add("roles", JsonArray())
}

private fun publicUser(user: JsonObject) = user.deepCopy().apply { remove("password") }
