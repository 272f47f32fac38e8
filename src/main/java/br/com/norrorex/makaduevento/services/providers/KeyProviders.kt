/*
 * Wraps the shared-preference keys for the logged-in user and the selected event, so callers read
 * and write them through these functions instead of repeating the key strings. Reads go through
 * getStringSharedPreferences. Writes use updateSyncSharedPreferences or updateSharedPreferences
 * depending on the sync flag.
 */
package br.com.norrorex.makaduevento.services.providers

import android.content.Context
import br.com.norrorex.makaduevento.utils.getStringSharedPreferences
import br.com.norrorex.makaduevento.utils.updateSharedPreferences
import br.com.norrorex.makaduevento.utils.updateSyncSharedPreferences

fun getUserToken(context: Context): String {
    return getStringSharedPreferences(
        context,
        "M_SP_LOGGED_USER1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release"
    )
}

fun getSelectedEventId(context: Context): String {
    return getStringSharedPreferences(
        context,
        "M_SP_EVENT_SELECTED_ID1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release"
    )
}

fun updateSelectedEvent(context: Context, value : String, sync: Boolean = false){
    if(sync){
        updateSyncSharedPreferences(context, "M_SP_EVENT_SELECTED_ID1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release", value = value)
    }else{
        updateSharedPreferences(context, "M_SP_EVENT_SELECTED_ID1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release", value = value)
    }
}
fun removeSelectedEvent(
    context: Context
) {
    // Clears the selection by writing an empty string through the non-sync path, because sync
    // defaults to false.
    updateSelectedEvent(context, "")
}
