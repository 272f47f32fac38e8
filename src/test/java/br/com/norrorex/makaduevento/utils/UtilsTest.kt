/*
 * Checks isNull on null, false and an empty string, and checks that format turns 1234.5678 into
 * 1234.57 under the US locale, whose decimal separator is a point.
 */
package br.com.norrorex.makaduevento.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class UtilsTest {

    @Test
    fun nullCheckAndTwoDigitFormat() {
        assertEquals(listOf(true, false, false), listOf(isNull(null), isNull(false), isNull("")))
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            assertEquals("1234.57", 1234.5678.format(2))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
