/*
 * Shows one content category of the selected event: a featured slide deck, a featured video, and
 * three vertical lists for slides, videos and posters. Each part is filled by filtering one cached
 * list by media-type id. onCreate creates and starts the presenter, and onCreateView inflates the
 * layout and reads the category name and id from the arguments. onActivityCreated then builds the
 * three adapters before setSubTabs asks the presenter to load. Row clicks open MediaViewerActivity
 * with the item's id, and like clicks go to the presenter's toggleLikedContent before that row is
 * redrawn.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.components.slideViewer.SlideViewerFragment
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.posterAdapter.ContentPosterAdapter
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.slidesAdapter.ContentSlidesAdapter
import br.com.norrorex.makaduevento.ui.screen.mediaViewer.MediaViewerActivity
import br.com.norrorex.makaduevento.ui.screen.talkDetail.ContentAdapter.TalkDetailContentAdapter
import br.com.norrorex.makaduevento.utils.getEmptyGUID
import br.com.norrorex.makaduevento.utils.defaultContext
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.setDecorator
import br.com.norrorex.makaduevento.utils.setDecoratorVertical
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.snack
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The presenter is reached only through ContentCategoryPresenterContract. setPresenter assigns it
 * in onCreate, and it is finished in onDestroy.
 */
class ContentCategoryFragment() : BaseFragment(), ContentCategoryViewContract, ClickTracked{
    companion object {
        /**
         * The bundle is attached only when one is given. onCreateView reads "contentCategory" and
         * "contentId" with !!, so a fragment built without both keys throws when its view is
         * created.
         */
        fun getInstance(argumentsBundle: Bundle? = null): ContentCategoryFragment {
            val fragment = ContentCategoryFragment()
            if (argumentsBundle != null) {
                fragment.arguments = argumentsBundle
            }
            return fragment
        }
    }

    lateinit var videoAdapter: TalkDetailContentAdapter
    lateinit var contentCategoryPresenter: ContentCategoryPresenterContract
    /**
     * Assigned in onCreateView and appended to the tag by returnTag. For example, a category named
     * "Videos" gives the tag "frag_content_category_viewVideos".
     */
    var contentCategoryName: String = ""
    /**
     * Each setScreenData call sets featuredSlide and featuredVideo to the first cached item of
     * their media type that has featured set, or to null. mainSlideContent is what loadContent
     * returns for featuredSlide's id, and it backs the slide's like button.
     */
    var featuredSlide: ContentLocal? = null
    var featuredVideo: ContentLocal? = null
    var mainSlideContent: ContentLocal? = null
    var contentCategoryId = ""
    override fun returnTag(): String {
        return "frag_content_category_view$contentCategoryName"
    }

    /**
     * Assigned in onCreate, after the presenter has been set and started.
     */
    override lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var slidesAdapter: ContentSlidesAdapter
    lateinit var posterAdapter: ContentPosterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setPresenter has to run before onStart because contentCategoryPresenter is lateinit;
        // calling onStart first would throw UninitializedPropertyAccessException.
        setPresenter(ContentCategoryPresenter(viewContract = this))
        contentCategoryPresenter.onStart()
        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setView runs first because the rootView returned below is the view it inflates.
        setView(inflater, container)
        // A missing arguments bundle or a missing key throws NullPointerException here.
        contentCategoryName = arguments!!.getString("contentCategory")!!
        contentCategoryId = arguments!!.getString("contentId")!!
        return rootView
    }

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(
            R.layout.fragment_content_category,
            container, false
        )
    }

    override fun getRootView(): ViewGroup {
        return requireView().findViewById<FrameLayout>(R.id.fl_content_category_root)
    }

    /**
     * The adapters are created before setSubTabs starts a load, because setScreenData reaches them
     * through lateinit fields. requireView works at this point because onCreateView has already
     * returned rootView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setVideosAdapter()
        setSlidesAdapter()
        setPosterAdapter()
        // A missing name falls back to "N/A" and a missing id to "". With an empty id, "N/A"
        // matches neither tab string, so setSubTabs loads nothing.
        val categoryName =  if(arguments != null) arguments!!.getString("contentCategory", "N/A") else ""
        val categoryId =  if(arguments != null) arguments!!.getString("contentId", "") else ""
        setSubTabs(categoryName, categoryId)
    }


    /**
     * Does nothing when the fragment is not added. An empty id, or one equal to getEmptyGUID
     * ignoring case, loads by name, but only for the general or bookmarks tab names. An id outside
     * the three listed ones loads nothing. The two featured click listeners are set whichever
     * branch runs.
     */
    override fun setSubTabs(category: String, categoryId: String) {
        if (isAdded){
            val eventId = getSelectedEventId(returnContext())
            // For example, categoryId "" with category equal to the general tab string calls
            // load(eventId, category) with no id.
            if (categoryId.isEmpty() or categoryId.equals(getEmptyGUID(), ignoreCase = true)){
                if (category == getString(R.string.str_general_tab)) contentCategoryPresenter.load(eventId,category)
                else if (category == getString(R.string.str_bookmarks_tab)) contentCategoryPresenter.load(eventId,category)
            } else {
                // Only the video, slides and poster media types are loaded by id
                when (categoryId) {
                    "1cdad4f6-c170-4a4e-9674-f8c3382bddef" -> contentCategoryPresenter.load(eventId,category,categoryId)
                    "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae" -> contentCategoryPresenter.load(eventId,category,categoryId)
                    "a0e5ea72-57f5-4441-8a6c-6c6580b0f041" -> contentCategoryPresenter.load(eventId,category,categoryId)
                }
            }

            requireView().findViewById<ImageView>(R.id.iv_featured_video).setOnClickListener(this)
            requireView().findViewById<View>(R.id.inc_share_like_content_fragment).setOnClickListener(this)
        }
    }

    /**
     * Rebuilds the screen from one list in a fixed order: featured slide, featured video, then the
     * three lists. Each block is shown or hidden on every call, so a later list without a featured
     * item hides that block again.
     */
    override fun setScreenData(cache: List<ContentLocal>) {
        // Media type ids: a8b1cd34-... slides, 1cdad4f6-... video, a0e5ea72-... poster
        featuredSlide = cache.firstOrNull{it.mediaType.id == "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae" && it.featured }
        if (featuredSlide != null) {
            show(requireView().findViewById(R.id.ll_featured_slide))
            requireView().findViewById<TextView>(R.id.tv_featured_slide_speaker_name).text = featuredSlide?.speaker?.name.orEmpty()
            requireView().findViewById<TextView>(R.id.tv_featured_description).text = featuredSlide?.description
            // The second argument is true when the featured slide has no children. Each call
            // replaces the SlideViewerFragment in the container with a new one.
            inflateFeaturedContentFragment(featuredSlide!!.id, featuredSlide!!.children.isEmpty())
            // loadContent returns its result directly, so the label and like state below use it
            // right away.
            mainSlideContent = contentCategoryPresenter.loadContent(featuredSlide!!.id)
            // Replaces the name just set from featuredSlide with the one on the content the
            // presenter loads for the same id; a null result leaves the label and the page count empty.
            requireView().findViewById<TextView>(R.id.tv_featured_slide_speaker_name).text = mainSlideContent?.speaker?.name
            // For example, loaded content with 12 children shows "12 slides".
            requireView().findViewById<TextView>(R.id.tv_featured_slide_pages_amount).text = mainSlideContent?.let { "${it.children.size} slides" }
            // The slide's like icon takes the loaded content's favorited state; without loaded
            // content the icon is hidden.
            if (mainSlideContent != null) handleLike(requireView().findViewById<View>(R.id.inc_share_like_content_fragment).findViewById(R.id.cus_iv_like), mainSlideContent?.favorited!!, returnContext(), R.drawable.ic_heart_white)
            else hide(requireView().findViewById<View>(R.id.inc_share_like_content_fragment).findViewById(R.id.cus_iv_like))
        } else { hide(requireView().findViewById(R.id.ll_featured_slide)) }

        featuredVideo = cache.firstOrNull { it.mediaType.id == "1cdad4f6-c170-4a4e-9674-f8c3382bddef"  && it.featured}
        // The featured video's description, speaker and like go with it.
        val featuredVideoViews = listOf(R.id.tv_video_featured_description, R.id.tv_featured_video_speaker_name, R.id.inc_share_like_featured_video).map { requireView().findViewById<View>(it) }
        // Without a featured video, the thumbnail and its three companion views are hidden.
        // Otherwise they are shown and filled from featuredVideo.
        if (featuredVideo == null) {
            hide(requireView().findViewById<ImageView>(R.id.iv_featured_video))
            featuredVideoViews.forEach { hide(it) }
        } else {
            show(requireView().findViewById<ImageView>(R.id.iv_featured_video))
            featuredVideoViews.forEach { show(it) }
            // This listener is only set here, so the featured video's like button responds only
            // after a featured video has been shown.
            requireView().findViewById<View>(R.id.inc_share_like_featured_video).setOnClickListener(this)
            if (featuredVideo != null) handleLike(requireView().findViewById<View>(R.id.inc_share_like_featured_video).findViewById(R.id.cus_iv_like), featuredVideo?.favorited == true, returnContext(), R.drawable.ic_heart_white)
            else hide(requireView().findViewById<View>(R.id.inc_share_like_featured_video).findViewById(R.id.cus_iv_like))
            requireView().findViewById<TextView>(R.id.tv_video_featured_description).text = featuredVideo?.description.orEmpty()
            requireView().findViewById<TextView>(R.id.tv_featured_video_speaker_name).text = featuredVideo?.speaker?.name.orEmpty()
        }

        // Each section gets its own mutable copy of its media type's items. An empty section hides
        // its header; the slides' list is not inside it, so their adapter always takes the items.
        cache.filter { it.mediaType.id == "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae" }.toMutableList().apply {
            if(isEmpty()) hide(requireView().findViewById<TextView>(R.id.tv_presentation_header))
            else {
                show(requireView().findViewById<TextView>(R.id.tv_presentation_header))
            }
            slidesAdapter.setData(this)
        }
        // The video and poster adapters get setData only when their filtered list is non-empty. An
        // empty list hides the header and leaves the adapter's previous items in place.
        cache.filter { it.mediaType.id == "1cdad4f6-c170-4a4e-9674-f8c3382bddef" }.toMutableList().apply {
            if(isEmpty()) hide(requireView().findViewById<LinearLayout>(R.id.ll_video_header))
            else {
                show(requireView().findViewById<LinearLayout>(R.id.ll_video_header))
                videoAdapter.setData(this)
            }
        }
        cache.filter { it.mediaType.id == "a0e5ea72-57f5-4441-8a6c-6c6580b0f041" }.toMutableList().apply {
            if(isEmpty()) hide(requireView().findViewById<LinearLayout>(R.id.ll_content_poster_header))
            else {
                show(requireView().findViewById<LinearLayout>(R.id.ll_content_poster_header))
                posterAdapter.setData(this)
            }
        }
    }

    /**
     * Starts with an empty list that setScreenData replaces. The click factories passed in read
     * posterAdapter only when a row is tapped, so it is already assigned by then.
     */
    fun setPosterAdapter() {
        posterAdapter = ContentPosterAdapter(ArrayList<ContentLocal>(),onLikePosterClick(), returnContext(), onPosterClick())
        requireView().findViewById<RecyclerView>(R.id.rv_poster).adapter = posterAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_poster).setDecorator(returnContext(), R.drawable.shape_line_horizontal_white, 1)
        requireView().findViewById<RecyclerView>(R.id.rv_poster).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_poster).layoutManager = LinearLayoutManager(returnContext(),RecyclerView.VERTICAL, false)
    }


    fun setSlidesAdapter() {
        // The slide and poster adapters take the context before the click listener, while the
        // video adapter below takes the click listener before the context.
        slidesAdapter = ContentSlidesAdapter(ArrayList<ContentLocal>(),onLikeSlideClick(), returnContext(), onSlideClick())
        requireView().findViewById<RecyclerView>(R.id.rv_slides_content).adapter = slidesAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_slides_content).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_slides_content).setDecorator(returnContext(), R.drawable.shape_line_horizontal_white, 1)
        requireView().findViewById<RecyclerView>(R.id.rv_slides_content).layoutManager = LinearLayoutManager(returnContext(),RecyclerView.VERTICAL, false)
    }

    fun setVideosAdapter() {
        // setDecoratorVertical is used here, while the slide and poster lists use setDecorator
        // with an extra argument of 1.
        videoAdapter = TalkDetailContentAdapter(ArrayList<ContentLocal>(),onLikeVideoClick(), onVideoClick(), returnContext())
        requireView().findViewById<RecyclerView>(R.id.rv_video_list).adapter = videoAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_video_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_video_list).setDecoratorVertical(returnContext(), R.drawable.shape_line_horizontal_white)
        requireView().findViewById<RecyclerView>(R.id.rv_video_list).layoutManager = LinearLayoutManager(returnContext(),RecyclerView.VERTICAL, false)
    }

    /**
     * The presenter is finished after the fragment's own teardown in super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        contentCategoryPresenter.onFinish()
    }

    /**
     * Explicitly picks ClickTracked's implementation of onClick; the per-view handling is in
     * callOnclick.
     */
    override fun onClick(view: View?) {
        super<ClickTracked>.onClick(view)
    }

    /**
     * inc_share_like_featured_video is the featured video's like, inc_share_like_content_fragment
     * the featured slide's. In both cases handleLike gets the favorited state read before the toggle.
     */
    override fun callOnclick(v: View?) {
        when (v?.id){
            R.id.inc_share_like_featured_video -> {
                handleLike(requireView().findViewById<View>(R.id.inc_share_like_featured_video).findViewById(R.id.cus_iv_like), featuredVideo?.favorited == true, returnContext(), R.drawable.ic_heart_white)
                featuredVideo?.let { contentCategoryPresenter.toggleLikedContent(it) }
            }
            R.id.iv_featured_video -> {
                // Tapping the thumbnail with no featured video shows the default error message in
                // a snackbar on getRootView.
                if (featuredVideo != null ) contentCategoryPresenter.playFeaturedVideo(featuredVideo!!.id)
                else snack(getRootView(), getString(R.string.str_message_error_default))
            }
            R.id.inc_share_like_content_fragment -> {
                handleLike(requireView().findViewById<View>(R.id.inc_share_like_content_fragment).findViewById(R.id.cus_iv_like), mainSlideContent?.favorited == true, returnContext(), R.drawable.ic_heart_white)
                mainSlideContent?.let { contentCategoryPresenter.toggleLikedContent(it) }
            }
        }
    }

    /**
     * Passes the content id and the root flag to SlideViewerFragment through its arguments.
     * commitAllowingStateLoss does not throw if the state has already been saved, but the replace
     * can then be lost when the state is restored. The fixed tag names the child fragment in
     * childFragmentManager.
     */
    override fun inflateFeaturedContentFragment(contentId: String, contentRoot: Boolean){
        val argumentBundle = Bundle()
        argumentBundle.putString("contentId", contentId)
        argumentBundle.putBoolean("contentRoot", contentRoot)
        val slideFragment = SlideViewerFragment.getInstance(argumentBundle)
        this.childFragmentManager.beginTransaction()
            .replace(R.id.fl_featured_slide_container_content, slideFragment, "frag_slide_view_component")
            .commitAllowingStateLoss()
    }

    /**
     * The listener reads the row's item at tap time, hands it to the presenter to toggle, then
     * redraws only that row with notifyItemChanged. The slide and poster like listeners follow the
     * same pattern with their own adapters.
     */
    fun onLikeVideoClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                videoAdapter.getItemAt(position).let { video ->
                    contentCategoryPresenter.toggleLikedContent(video)
                    videoAdapter.notifyItemChanged(position)
                }
            }
        }
    }


    fun onLikeSlideClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                slidesAdapter.getItemAt(position).let { slideLocal ->
                    contentCategoryPresenter.toggleLikedContent(slideLocal)
                    slidesAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Starts MediaViewerActivity with the tapped video's id under the "contentId" extra. The slide
     * and poster open listeners differ only in which adapter they read.
     */
    fun onVideoClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                videoAdapter.getItemAt(position).let { video ->
                    val mediaViewer = Intent(returnContext(), MediaViewerActivity::class.java)
                    mediaViewer.putExtra("contentId", video.id)
                    startActivity(mediaViewer)
                }
            }
        }
    }

    fun onSlideClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                slidesAdapter.getItemAt(position).let { slide ->
                    val mediaViewer = Intent(returnContext(), MediaViewerActivity::class.java)
                    mediaViewer.putExtra("contentId", slide.id)
                    startActivity(mediaViewer)
                }
            }
        }
    }

    fun onPosterClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                posterAdapter.getItemAt(position).let { poster ->
                    val mediaViewer = Intent(returnContext(), MediaViewerActivity::class.java)
                    mediaViewer.putExtra("contentId", poster.id)
                    startActivity(mediaViewer)
                }
            }
        }
    }

    fun onLikePosterClick(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                posterAdapter.getItemAt(position).let { poster ->
                    contentCategoryPresenter.toggleLikedContent(poster)
                    posterAdapter.notifyItemChanged(position)
                }
            }
        }
    }


    /**
     * Supplies the context for the adapters, the analytics instance, getSelectedEventId and
     * handleLike.
     */
    override fun returnContext(): Context {
        return defaultContext(this)
    }

    override fun setPresenter(presenter: ContentCategoryPresenterContract) {
        this.contentCategoryPresenter = presenter
    }

    /**
     * Unlike onCreateView, this tolerates missing arguments or a missing key and returns "N/A" in
     * either case.
     */
    fun getTitle(): String {
        return arguments?.getString("contentCategory", "N/A") ?: "N/A"
    }


}
