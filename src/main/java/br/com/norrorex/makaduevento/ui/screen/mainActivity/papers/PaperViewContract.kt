/*
 * What the paper presenter uses: a context and root for the request, and setContent for the list.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal

interface PaperViewContract {
    fun getRoot(): View
    fun returnContext(): Context
    fun setContent(papers: List<PaperLocal>)
    fun setPresenter(presenter: PaperPresenterContract)
}
