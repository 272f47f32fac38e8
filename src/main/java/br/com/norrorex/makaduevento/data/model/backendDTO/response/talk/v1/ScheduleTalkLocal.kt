/*
 * Plain talk summary from loadHappeningNowTalks; its dates default to construction time when they
 * are absent.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1

import java.util.Date

class ScheduleTalkLocal(
    var id: String = "",
    var title: String = "",
    var room: String = "",
    var featuredColor: String = "",
    var startDate: Date = Date(),
    var endDate: Date = Date()
)
