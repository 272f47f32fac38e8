/*
 * Intent to target that also stores the caller's activityName() as the extra callerActivity.
 */
package br.com.norrorex.makaduevento.base

import android.content.Context
import android.content.Intent

class BaseIntent(context: Context, target: Class<*>, caller: BaseActivity) : Intent(context, target) {
    init {
        putExtra("callerActivity", caller.activityName())
    }
}
