/*
 * What a video viewer screen gives its presenter: a Context, and a way to receive that presenter.
 */
package br.com.norrorex.makaduevento.ui.custom.components.videoViewer

import android.content.Context

interface VideoViewerViewContract {
    fun returnContext(): Context
    fun setPresenter(presenter: VideoViewerPresenterContract)
}
