/*
 * Talk detail screen: shows one talk's schedule, room, description, speakers, content list,
 * featured content, rating controls and a discussion forum, and passes user actions to a
 * presenter. onCreate builds the adapters, asks the presenter for the talk by the id taken from
 * the intent, and wires the click, focus and rating listeners. The presenter answers through the
 * view methods here (fillFields, setContentItens, setRatingQuestions, the inflate methods and the
 * sent/not-sent callbacks), which write into views and lateinit adapters. Several lateinit fields
 * must be set by an earlier call before a later one reads them.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.RatingAnswersDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.ui.custom.components.discussionForum.DiscussionForumFragment
import br.com.norrorex.makaduevento.ui.custom.components.slideViewer.SlideViewerFragment
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mediaViewer.MediaViewerActivity
import br.com.norrorex.makaduevento.ui.screen.speakerDetail.SpeakerDetailActivity
import br.com.norrorex.makaduevento.ui.screen.talkDetail.ContentAdapter.TalkDetailContentAdapter
import br.com.norrorex.makaduevento.ui.screen.talkDetail.QuestionAdapter.TalkRatingQuestionAdapter
import br.com.norrorex.makaduevento.ui.screen.talkDetail.SpeakersAdapter.TalkDetailSpeakerAdapter
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.hideKeyboard
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.setDecorator
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.snack
import br.com.norrorex.makaduevento.utils.twoCharsHourMinute

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_talk_detail.*

import org.joda.time.DateTime

class TalkDetailActivity : BaseActivity(), TalkDetailViewContract, ClickTracked,
    View.OnFocusChangeListener {
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Only the rating comment field is handled. While it has focus the new-question box is hidden,
     * and it comes back when focus leaves. Focus changes on other views fall through the when and
     * do nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_rating_comment_talk_detail -> {
                if (hasFocus) ll_make_a_question_talk_detail.visibility =
                    View.GONE else ll_make_a_question_talk_detail.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Read from the "talkId" intent extra in onCreate. It becomes an empty string when hasValue
     * rejects the extra, so every presenter call below always gets a non-null id.
     */
    lateinit var talkId: String
    lateinit var talkDetailPresenter: TalkDetailContractPresenter
    /**
     * Set only in setUpSpeakersRecyclerView. The speaker row listener reads it at click time, by
     * which point that method has already run.
     */
    lateinit var speakersAdapterTalkDetail: TalkDetailSpeakerAdapter
    lateinit var questionAdapterTalkDetail: TalkRatingQuestionAdapter
    lateinit var contentTalkDetailAdapter: TalkDetailContentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talk_detail)
        // The presenter is set before anything else touches talkDetailPresenter, because reading
        // the lateinit field earlier would throw.
        setPresenter(TalkDetailPresenter(this))
        // The content and question adapters are built before loadTalk, so the lateinit adapters
        // exist when setContentItens and setRatingQuestions use them.
        setUpContentAdapter()
        setUpRatingTalkQuestions()
        setUpRatingButton()

        talkDetailPresenter.onStart()
        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())

        talkId = with(intent.extras?.getString("talkId")) {
            if (hasValue(this)) {
                this!!
            } else {
                ""
            }
        }
        talkDetailPresenter.loadTalk(talkId)

        talkDetailPresenter.loadImageNewQuestion()
        iv_toggle_speakers_visibiity.setOnClickListener(this)
        iv_back_screen_paper_detail.setOnClickListener(this)
        iv_post_question_talk_detail.setOnClickListener(this)
        iv_talk_favorited.setOnClickListener(this)
        cus_iv_like.setOnClickListener(this)
        cus_tv_share.setOnClickListener(this)
        cus_iv_share.setOnClickListener(this)
        // Makes onFocusChange receive this field's focus changes.
        et_rating_comment_talk_detail.onFocusChangeListener = this
        inc_new_post_inline.findViewById<EditText>(R.id.et_post_to_forum).hint =
            getString(R.string.et_hint_make_a_question)
        // Registered after the views are set up. It reacts only to user changes, so the rating
        // that fillFields sets from code does not trigger it.
        rbRatingOnChangeListner()
    }

    override fun returnContext(): Context {
        return this
    }

    override fun setPresenter(presenter: TalkDetailContractPresenter) {
        talkDetailPresenter = presenter
    }

    override fun setUpRatingTalkQuestions() {
        questionAdapterTalkDetail = TalkRatingQuestionAdapter(arrayListOf())
        rv_rating_questions_talk_detail.layoutManager =
            LinearLayoutManager(returnContext(), RecyclerView.VERTICAL, false)
        rv_rating_questions_talk_detail.adapter = questionAdapterTalkDetail
        rv_rating_questions_talk_detail.setDecorator(returnContext(), R.drawable.shape_line_horizontal_white,1)
    }

    /**
     * toMutableList hands the adapter its own copy of the talk's content list.
     */
    override fun setContentItens(talk: TalkDetailLocal) {
        contentTalkDetailAdapter.setData(talk.content.toMutableList())
    }

    override fun setUpContentAdapter() {
        // Row likes and row clicks are routed back to onLikeContent and onContentItemClicked. Both
        // look the row up again by index in this same adapter.
        contentTalkDetailAdapter = TalkDetailContentAdapter(
            arrayListOf(), onLikeContent(),
            onContentItemClicked(), returnContext()
        )
        rv_content_talk_detail.setDecorator(returnContext(), R.drawable.shape_line_horizontal_white,1)
        rv_content_talk_detail.layoutManager =
            LinearLayoutManager(
                returnContext(),
                RecyclerView.VERTICAL,
                false
            )
        rv_content_talk_detail.adapter = contentTalkDetailAdapter
    }

    /**
     * Opens the speaker screen for the tapped row, passing that row's id under the "speakerId"
     * extra.
     */
    override fun onSpeakerItemClicked(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(index: Int) {
                val rowContent = speakersAdapterTalkDetail.getItemAt(index)
                val intent = Intent(
                    returnContext(),
                    SpeakerDetailActivity::class.java
                )
                intent.putExtra("speakerId", rowContent.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the media viewer for the tapped content row, passing its id under the "contentId"
     * extra.
     */
    override fun onContentItemClicked(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(index: Int) {
                val rowContent = contentTalkDetailAdapter.getItemAt(index)
                val intent = Intent(
                    returnContext(),
                    MediaViewerActivity::class.java
                )
                intent.putExtra("contentId", rowContent.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Fills every static field from one talk. The heading has the form "<day label> <dd EEE> -
     * <start> - <end>". For example, a start of 9:05 on the 14th gives the Joda part "14" plus the
     * short weekday name in the default locale, and the helper gets "9" and "5" as the hour and
     * minute texts.
     */
    override fun fillFields(talk: TalkDetailLocal) {
        val talkDate = DateTime(talk.startDate)
        val day = getString(R.string.str_day)
        val start = "${twoCharsHourMinute(talk.startDate.hours.toString())}" +
            ":${twoCharsHourMinute(talk.startDate.minutes.toString())}"
        val end = "${twoCharsHourMinute(talk.endDate.hours.toString())}" +
            ":${twoCharsHourMinute(talk.endDate.minutes.toString())}"
        handleTalkFavorited(talk.favorited)
        tv_talk_start_end_time.text =
            "$day ${talkDate.toString("dd EEE")} - $start - $end"
        tv_title_talk_detail.text = talk.title
        tv_unique_id_paper_detail.text = talk.room
        tv_description_talk_detail.text = talk.description
        // Turns web addresses, emails, phone numbers and map addresses in the description into
        // tappable links. It must run after the text is set, because it works on the current text.
        Linkify.addLinks(tv_description_talk_detail, Linkify.ALL)
        // Restores the user's earlier comment and score. Setting the rating here does not call
        // evaluateTalk, because the listener ignores changes made from code.
        et_rating_comment_talk_detail.setText(talk.rating.comment)
        rb_general_rating_talk_detail.rating = talk.rating.rating
        // Featured section only shows for featured content of this media type
        if (talk.content.any { it.featured && it.mediaType.id == "a8b1cd34-0df7-42f1-a674-0d68fb6b45ae" }) {
            // The title, like row and container are always shown or hidden together. The fragment
            // inside the container is placed separately, by inflateFeaturedContentFragment.
            ll_talk_featured_content_title.show()
            ll_talk_featured_content_like.show()
            fl_featured_content_container.show()
        } else {
            ll_talk_featured_content_title.hide()
            ll_talk_featured_content_like.hide()
            fl_featured_content_container.hide()
        }
        // With an empty speaker list the whole speakers section is hidden, not just the list.
        if (talk.speakers.isEmpty()) {
            ll_talk_speakers.hide()
        } else {
            ll_talk_speakers.show()
        }
    }

    override fun setUpSpeakersRecyclerView(speakers: List<SpeakerDTOLocal>) {
        // A new adapter is created on each call, replacing any earlier one. That keeps
        // speakersAdapterTalkDetail and the row listener pointing at the same list.
        speakersAdapterTalkDetail =
            TalkDetailSpeakerAdapter(speakers, onSpeakerItemClicked(), returnContext())
        rv_speakers_talk.layoutManager =
            LinearLayoutManager(returnContext(), RecyclerView.VERTICAL, false)
        rv_speakers_talk.adapter = speakersAdapterTalkDetail
    }

    override fun getRoot(): ViewGroup {
        return rl_talk_detail_root
    }

    override fun fillNewQuestionImage(imageUrl: String) {
        loadImage(
            imageUrl,
            inc_new_post_inline.findViewById<CircleImageView>(R.id.civ_user_image_post),
            returnContext()
        )
    }

    override fun setRatingQuestions(data: List<RatingAnswersDTOLocal>) {
        questionAdapterTalkDetail.setData(data)
    }

    override fun handleTalkFavorited(favorited: Boolean) {
        iv_talk_favorited.handleLike(favorited, returnContext())
    }

    /**
     * true hides the speaker list and shows the down arrow. false shows the list and the up arrow.
     * callOnclick passes the list's current visibility, so a visible list is reported as true.
     */
    override fun toggleSpeakersActivity(isVisible: Boolean) {
        if (isVisible) {
            rv_speakers_talk.hide()
            iv_toggle_speakers_visibiity.setImageDrawable(getDrawable(R.drawable.ic_arrow_down_black))
        } else {
            rv_speakers_talk.show()
            iv_toggle_speakers_visibiity.setImageDrawable(getDrawable(R.drawable.ic_arrow_up_black))
        }
    }

    /**
     * The forum is keyed by the talk id, and discussionType is passed exactly as given. This must
     * run before onQuestionSent, which reads the lateinit discussionForumFragment. replace swaps
     * out any forum already in the container. commitAllowingStateLoss does not throw after state
     * is saved, but the change may then not survive a state restore.
     */
    override fun inflateDiscussionForumFragment(talkId: String) {
        val args = Bundle().apply {
            putString("discussionId", talkId)
            putInt("discussionType", 1)
        }
        discussionForumFragment = DiscussionForumFragment.getInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_discussion_forum_container,
                discussionForumFragment,
                "frag_discussion_forum_component"
            )
            .commitAllowingStateLoss()
    }

    /**
     * Puts a slide viewer for the given content into the featured container, replacing any earlier
     * one. contentId and contentRoot go through unchanged in the fragment arguments.
     */
    override fun inflateFeaturedContentFragment(contentId: String, contentRoot: Boolean) {
        val args = Bundle().apply {
            putString("contentId", contentId)
            putBoolean("contentRoot", contentRoot)
        }
        slideViewerFragment = SlideViewerFragment.getInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_featured_content_container,
                slideViewerFragment,
                "frag_slide_view_component"
            )
            .commitAllowingStateLoss()
    }

    /**
     * Shows the talk description briefly in a snackbar on the root layout.
     */
    override fun updateScreen(talkDetail: TalkDetailLocal) {
        Snackbar.make(
            rl_talk_detail_root,
            talkDetail.description,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    /**
     * Reuses a generic button layout: sets its label, hides its icon, and registers the whole
     * included view for clicks, which reach the inc_submit_button branch of callOnclick.
     */
    private fun setUpRatingButton() {
        inc_submit_button.findViewById<TextView>(R.id.btn_gen_button).text =
            getString(R.string.btn_submit_rating_talk_detail)
        inc_submit_button.findViewById<ImageView>(R.id.iv_default).hide()
        inc_submit_button.setOnClickListener(this)
    }

    /**
     * Stays null until something assigns it. While it is null, the cus_iv_like branch does
     * nothing.
     */
    override var featuredContent: ContentLocal? = null

    lateinit var discussionForumFragment: DiscussionForumFragment
    lateinit var slideViewerFragment: SlideViewerFragment

    override fun onRatingSent() {
        getRoot().snack(getString(R.string.str_message_rating_sent))
    }

    override fun onRatingNotSent() {
        getRoot().snack(getString(R.string.str_message_error_rating_not_sent))
    }

    /**
     * Reloads the forum so the new question appears, empties the input, closes the keyboard for
     * whatever view has focus, then confirms with a snackbar.
     */
    override fun onQuestionSent() {
        discussionForumFragment.refreshForum()
        inc_new_post_inline.findViewById<EditText>(R.id.et_post_to_forum).text.clear()
        currentFocus?.hideKeyboard(returnContext())
        getRoot().snack(getString(R.string.str_message_info_question_sent))
    }

    override fun onQuestionNotSent() {
        getRoot().snack(getString(R.string.str_message_warning_question_not_sent))
    }

    override fun handleFeaturedContentFavoriteness(favorited: Boolean) {
        cus_iv_like.handleLike(favorited, returnContext())
    }

    /**
     * The star value is cut to an int, so 3.5 stars is sent as 3. A user change also opens the
     * detailed rating panel, which the submit button closes again.
     */
    private fun rbRatingOnChangeListner() {
        rb_general_rating_talk_detail.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                ll_complex_rating_talk_detail.show()
                talkDetailPresenter.evaluateTalk(talkId, rating.toInt())
            }
        }
    }

    /**
     * A row like only ever adds that row's content to the library. Removal exists only for
     * featuredContent, in callOnclick.
     */
    fun onLikeContent(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(index: Int) {
                val rowContent = contentTalkDetailAdapter.getItemAt(index)
                talkDetailPresenter.addMediaToLibrary(rowContent)
            }
        }
    }

    /**
     * The presenter is told to finish after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        talkDetailPresenter.onFinish()
    }

    override fun activityName(): String {
        return TalkDetailActivity::class.java.simpleName
    }

    /**
     * Switches on the ids of the views that onCreate and setUpRatingButton register with this
     * activity as click listener. Ids with no branch fall through and do nothing.
     */
    override fun callOnclick(view: View?) {
        when (view?.id) {
            R.id.iv_toggle_speakers_visibiity -> {
                talkDetailPresenter.toggleSpeakersVisibility(with(rv_speakers_talk) { visibility == View.VISIBLE })
            }
            R.id.iv_back_screen_paper_detail -> {
                onBackPressed()
            }
            R.id.iv_post_question_talk_detail -> {
                // Only an empty input is rejected, with a required-field snackbar. Any other text
                // is sent with the talk id.
                with(et_post_to_forum.text) {
                    if (length > 0) {
                        talkDetailPresenter.makeAQuestion(
                            talkId,
                            et_post_to_forum.text.toString()
                        )
                    } else {
                        getRoot().snack(returnContext().getString(R.string.str_message_required_field))
                    }
                }
            }
            R.id.iv_talk_favorited -> {
                talkDetailPresenter.toggleLikeTalk(talkId)
            }
            // Sends the adapter's current answers together with the comment text, then hides the
            // panel right away. The outcome is reported later through onRatingSent or
            // onRatingNotSent.
            R.id.inc_submit_button -> {
                talkDetailPresenter.evaluateTalkQuestion(
                    talkId,
                    questionAdapterTalkDetail.getItems(),
                    et_rating_comment_talk_detail.text.toString()
                )
                ll_complex_rating_talk_detail.hide()
            }
            R.id.cus_iv_like -> {
                // The heart icon changes at once to match the request being sent, without waiting
                // for the presenter. handleFeaturedContentFavoriteness can set it again later.
                if (featuredContent != null) {
                    if (featuredContent?.favorited!!) {
                        talkDetailPresenter.removeContentFromLibray(featuredContent)
                        cus_iv_like.setImageDrawable(getDrawable(R.drawable.ic_heart_white))
                    } else {
                        talkDetailPresenter.addMediaToLibrary(featuredContent)
                        cus_iv_like.setImageDrawable(getDrawable(R.drawable.ic_heart_red))
                    }
                }
            }
        }
    }
}
