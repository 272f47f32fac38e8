/*
 * Checks DateDeserializer through a Gson that has it registered for Date. A backend timestamp
 * ending in Z gives that instant read as UTC, and a day/month/year string gives null instead of
 * throwing.
 */
package br.com.norrorex.makaduevento.utils

import br.com.norrorex.makaduevento.utils.custom.DateDeserializer
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateDeserializerTest {

    private class Dated(val date: Date?)

    private val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()

    @Test
    fun readsTheBackendFormatInUtcAndGivesNullOtherwise() {
        val zone = TimeZone.getDefault()
        /**
         * A default zone other than UTC makes the check fail if parsing used the local zone, since
         * 09:05 would shift by Sao Paulo's offset.
         */
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        try {
            val date = gson.fromJson("""{"date":"2026-12-17T09:05:00.00Z"}""", Dated::class.java).date!!
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = date }
            // Calendar months start at 0, so December is 11.
            assertEquals(listOf(2026, 11, 17, 9, 5), listOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH], calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]))
        } finally {
            TimeZone.setDefault(zone)
        }
        assertNull(gson.fromJson("""{"date":"17/12/2026"}""", Dated::class.java).date)
    }
}
