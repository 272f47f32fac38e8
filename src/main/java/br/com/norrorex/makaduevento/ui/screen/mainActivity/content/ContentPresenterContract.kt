/*
 * Operations of the content presenter; ContentFragment calls loadContent once its view exists and
 * receives results through setCategoryItems.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal

interface ContentPresenterContract {
    fun onStart()
    fun onFinish()
    fun loadEventContent(eventId: String): List<ContentLocal>
    fun loadInstitutionContent(institutionId: String): List<ContentLocal>
    fun loadContent()
}
