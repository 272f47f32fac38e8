// Stand-in for Anko's AnkoInternals (not served): the view-manager helpers of dialog content.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

object AnkoInternals {
    fun getContext(manager: ViewManager): Context = (manager as View).context

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context = if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    fun addView(manager: ViewManager, view: View) = (manager as ViewGroup).addView(view)
}
