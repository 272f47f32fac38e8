package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1

import java.util.Date

/** A talk happening now, as the ask-the-speaker list shows it. */
class ScheduleTalkLocal(
    var id: String = "",
    var title: String = "",
    var room: String = "",
    var featuredColor: String = "",
    var startDate: Date = Date(),
    var endDate: Date = Date()
)
