package br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/** A voting question. Without answer options the answer is free text. */
class InteractiveDTO(
    var id: String = "",
    var question: String = "",
    var answersOptions: List<InteractiveAnswerOptionDTO> = listOf(),
    var startDate: Date = Date(),
    var endDate: Date = Date()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(question)
        parcel.writeInt(answersOptions.size)
        answersOptions.forEach {
            parcel.writeString(it.id)
            parcel.writeString(it.description)
            parcel.writeInt(if (it.selected) 1 else 0)
        }
        parcel.writeLong(startDate.time)
        parcel.writeLong(endDate.time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InteractiveDTO> {
            override fun createFromParcel(parcel: Parcel) = InteractiveDTO(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                List(parcel.readInt()) {
                    InteractiveAnswerOptionDTO(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readInt() == 1)
                },
                Date(parcel.readLong()),
                Date(parcel.readLong())
            )

            override fun newArray(size: Int) = arrayOfNulls<InteractiveDTO>(size)
        }
    }
}
