// Part of the stand-in backend (StubServer.kt): the user routes.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

// Sign-in. "users" rows are UserResponseDTOs plus "password" (for the email sign-in; never sent back).
fun StubServer.userRoutes() {
    // The user linked to the network account, else the one with that email (now linked), else a new user.
    post("api/users/social-login") { req ->
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        val account = JsonObject().apply {
            add("id", body["id"])
            add("socialNetworkTypeId", body["socialNetworkTypeId"])
        }
        val email = body.text("email")
        val users = rows("users")
        val user = users.firstOrNull { account in (it.getAsJsonArray("socialNetworks") ?: JsonArray()) }
            ?: users.firstOrNull { email.isNotBlank() && it.text("email").equals(email, true) }
            ?: JsonObject().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("name", body.text("name"))
                addProperty("email", email)
                addProperty("profilePicture", body.text("pictureUrl"))
                users.add(this)
            }
        val accounts = user.getAsJsonArray("socialNetworks") ?: JsonArray().also { user.add("socialNetworks", it) }
        if (account !in accounts) accounts.add(account)
        publicUser(user)
    }
    post("api/users/login") { req ->
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        rows("users").firstOrNull {
            it.text("email").equals(body.text("email"), true) && it.has("password") && it.text("password") == body.text("password")
        }?.let { publicUser(it) } ?: throw HttpError(401)
    }
}

private fun JsonObject.text(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

private fun publicUser(user: JsonObject) = user.deepCopy().apply { remove("password") }
