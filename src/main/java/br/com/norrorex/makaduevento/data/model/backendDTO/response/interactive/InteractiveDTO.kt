/*
 * Interactive question from the interactive routes. It is made Parcelable by writing itself as a
 * single Gson JSON string and reading that string back, so every field, nested options included,
 * crosses the parcel.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import java.util.Date

/** A voting question. Without answer options the answer is free text. Parcelled as its JSON. */
class InteractiveDTO(
    var id: String = "",
    var question: String = "",
    var answersOptions: List<InteractiveAnswerOptionDTO> = listOf(),
    var startDate: Date = Date(),
    var endDate: Date = Date()
) : Parcelable {

    override fun describeContents() = 0

    /**
     * This must stay the only write, since createFromParcel reads exactly one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InteractiveDTO> {
            override fun createFromParcel(parcel: Parcel) = Gson().fromJson(parcel.readString(), InteractiveDTO::class.java)

            override fun newArray(size: Int) = arrayOfNulls<InteractiveDTO>(size)
        }
    }
}
