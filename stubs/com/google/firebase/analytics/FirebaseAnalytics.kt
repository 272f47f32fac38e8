// Stand-in for Firebase Analytics (not served), an analytics service: one instance per app that
// keeps every logged event in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    class Event(val name: String, val params: Bundle?)

    val loggedEvents: MutableList<Event> = java.util.Collections.synchronizedList(mutableListOf())

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(Event(name, params?.let { Bundle(it) }))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
