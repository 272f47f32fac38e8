/*
 * Plays one piece of content in an ExoPlayer view, looked up by the "contentId" argument.
 * onCreateView assigns and starts the presenter. onActivityCreated builds a player, asks the
 * presenter for the content and plays its url. The order matters because player and
 * videoViewerPresenter are lateinit: initVideo must run before playMedia, and setPresenter must
 * run before any presenter call. The presenter is finished in onDestroyView, and the player is
 * released in onDestroy.
 */
package br.com.norrorex.makaduevento.ui.custom.components.videoViewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.MediaDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.utils.defaultContext
import br.com.norrorex.makaduevento.utils.snack

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView

class VideoViewerFragment : BaseFragment(), VideoViewerViewContract {

    lateinit var videoViewerPresenter: VideoViewerPresenterContract
    lateinit var player: ExoPlayer
    lateinit var media: MediaDTOLocal

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Assigned before onStart, since reading the lateinit presenter any earlier would throw.
        setPresenter(VideoViewerPresenter())
        videoViewerPresenter.onStart()

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here, after the view exists, because initVideo calls requireView; it must come
        // before playMedia, which uses player.
        initVideo()

        // With "" as the default, contentId is null only when the fragment has no arguments; a
        // bundle without the key gives "", which still goes to loadContent.
        val contentId = arguments?.getString("contentId", "")

        contentId?.let {
            playMedia(videoViewerPresenter.loadContent(it))
        } ?: rootView.snack("Problema ao reproduzir o conteúdo, tente limpar o cache do app")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Guarded so that destroying the view does not throw when the presenter was never
        // assigned.
        if (::videoViewerPresenter.isInitialized) {
            videoViewerPresenter.onFinish()
        }
    }

    override fun returnContext(): Context = defaultContext(this)

    override fun setPresenter(presenter: VideoViewerPresenterContract) {
        videoViewerPresenter = presenter
    }

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        val viewRoot =
            inflater.inflate(
                R.layout.fragment_video_viewer,
                container,
                false
            )
        setRootView(viewRoot)
    }

    override fun onDestroy() {
        // Releases the last player built in initVideo; after release the player cannot be used again.
        player.release()
        super.onDestroy()
    }

    override fun returnTag(): String = "frag_video_viewer_view"

    private fun initVideo() {
        // A view built again (back from the back stack) gets a new player, so the last one goes.
        if (::player.isInitialized) player.release()
        player = ExoPlayer.Builder(returnContext()).build()
        requireView().findViewById<StyledPlayerView>(R.id.spv_player_view).player = player
    }

    /**
     * prepare starts loading the item and play lets playback begin as soon as enough is buffered;
     * player must already be built by initVideo.
     */
    fun playMedia(media: ContentLocal) {
        player.setMediaItem(MediaItem.fromUri(media.url))
        player.prepare()
        player.play()
    }

    companion object {
        /**
         * Arguments are set only when a bundle is passed; without one, onActivityCreated shows the
         * snack message instead of playing anything.
         */
        fun getInstance(bundle: Bundle? = null): VideoViewerFragment {
            val fragment = VideoViewerFragment()

            bundle?.let {
                fragment.arguments = bundle
            }

            return fragment
        }
    }
}
