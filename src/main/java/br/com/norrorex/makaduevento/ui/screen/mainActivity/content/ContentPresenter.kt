/*
 * Picks which content list the content screen shows, based on the white-label type, and pushes it
 * to the view through setCategoryItems. The white label and the selected event id are read again
 * on each loadContent call. Loading is delegated to a new ContentRepository on every call, and the
 * view contract is passed along with the id.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.repository.content.ContentRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.utils.getWhiteLabel

/**
 * Holds no state besides the view contract. onStart and onFinish do nothing, so loadContent is the
 * only entry point that changes the view.
 */
class ContentPresenter(val viewContract: ContentViewContract) : ContentPresenterContract {
    override fun onFinish() {
    }

    override fun onStart() {
    }

    /**
     * Returns whatever list the repository returns for the id, synchronously; the view contract is
     * handed on to the repository as well.
     */
    override fun loadEventContent(eventId: String): List<ContentLocal> {
        return ContentRepository().loadEventContent(eventId, viewContract)
    }

    override fun loadInstitutionContent(institutionId: String): List<ContentLocal> {
        return ContentRepository().loadInstitutionContent(institutionId, viewContract)
    }

    /**
     * Dispatches on the white-label typeId: types 1 and 3 always load the selected event's
     * content, and type 2 prefers the event and falls back to the institution. A null white label
     * or any other typeId leaves the view untouched.
     */
    override fun loadContent() {
        val whiteLabel = getWhiteLabel()
        when (whiteLabel?.typeId) {
            1 -> viewContract.setCategoryItems(
                loadEventContent(
                    getSelectedEventId(
                        viewContract.returnContext()
                    )
                )
            )
            2 -> {
                // Type 2 uses the event only when a non-empty event id is selected; with no
                // selected event and no institution, nothing is set.
                if (getSelectedEventId(viewContract.returnContext()) != "") {
                    viewContract.setCategoryItems(
                        loadEventContent(
                            getSelectedEventId(
                                viewContract.returnContext()
                            )
                        )
                    )
                } else if (whiteLabel?.institution != null) {
                    viewContract.setCategoryItems(
                        loadInstitutionContent(
                            whiteLabel?.institution?.id!!
                        )
                    )
                }
            }
            3 -> viewContract.setCategoryItems(
                loadEventContent(
                    getSelectedEventId(
                        viewContract.returnContext()
                    )
                )
            )
        }
    }
}
