package br.com.norrorex.makaduevento

import android.app.Application
import android.app.ProgressDialog
import android.os.Looper
import br.com.norrorex.makaduevento.data.model.backendDTO.response.InstitutionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer.SocialLoginConsumerOnSuccess
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.utils.storeWhiteLabel
import com.google.gson.Gson
import io.realm.Realm
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Shared set-up of the tests: the stand-in server in-process, an empty cache, no white label. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer().start(8089)
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        storeWhiteLabel(null)
    }

    @After
    fun stopServer() = server.stop()

    /** Signs the seeded user in through the app's own login success path, under a white label. */
    fun signIn(typeId: Int = 1, eventId: String = EVENT) {
        storeWhiteLabel(WhiteLabelDTO(typeId, "Instituto Makadu", InstitutionDTO(INSTITUTION, "Instituto Makadu")))
        updateSelectedEvent(app, eventId, true)
        val user = Gson().fromJson(server.rows("users")[0], UserResponseDTO::class.java)
        SocialLoginConsumerOnSuccess<DefaultWrapperPOST<UserResponseDTO>>(ProgressDialog(app))
            .accept(DefaultWrapperPOST(user))
        shadowOf(app).clearNextStartedActivities()
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met in time")
    }

    companion object {
        const val USER = "5b0f3a52-8d1e-4c47-9a52-3e4f1c2d7a01"
        const val EVENT = "a1f0c3d2-1b2c-4d5e-8f90-0a1b2c3d4e01"
        const val INSTITUTION = "5b0e7c2a-3f1d-4c8e-9a6b-1d2e3f4a5b6c"
    }
}
