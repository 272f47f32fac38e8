/*
 * Callbacks for the content presenter: contents for the tabs, a context, and a root view that may
 * be null.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal

interface ContentViewContract {
    fun setCategoryItems(items: List<ContentLocal>)
    fun returnContext(): Context
    fun getRoot(): View?
}
