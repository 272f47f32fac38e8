package br.com.norrorex.makaduevento.utils.custom

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateDeserializer : JsonDeserializer<Date?> {
    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Date? {
        val data = element.asString

        // The trailing 'Z' is matched as a literal and stands for UTC, so the time is read in UTC.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return simpleDateFormat.parse(data)
        } catch (exp: ParseException) {
            // Unparseable dates are returned as null
        }
        return null
    }
}
