/*
 * Shows the talks of one subcategory within a category, where the subcategory text is a date
 * string parsed with Joda-Time. onCreate installs a ScheduleSubCategoryPresenter through
 * setPresenter, and onCreateView inflates the layout into rootView. onActivityCreated then reads
 * the "talkSubCategory" and "talkCategory" arguments, builds the adapter from presenter callbacks,
 * asks the presenter for the talks and hands them to the adapter. The presenter must be set before
 * setUpAdapter runs, and the adapter must exist before setItens is called.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.components.linearLayoutWrapper.WrapperLinearLayoutManager
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter.TalkListAdapter
import br.com.norrorex.makaduevento.utils.defaultContext

import kotlinx.android.synthetic.main.fragment_schedule_sub_category.*

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

/**
 * A simple [Fragment] subclass.
 */
class ScheduleSubCategoryFragment : BaseFragment(), ScheduleSubCategoryViewContract {



    lateinit var talkListAdapter: TalkListAdapter
    lateinit var talkListPresenterContract: ScheduleSubCategoryPresenterContract

    var subcategory: DateTime = DateTime()


    /**
     * Each read re-reads the argument, applies the gap correction and parses again, so it also
     * overwrites subCategoryText and subcategory as a side effect.
     */
    val title:DateTime
        get() {
            subCategoryText = arguments!!.getString("talkSubCategory")!!
            correctTimeGap()
            subcategory = DateTime.parse(subCategoryText)
            return subcategory
        }
    var subCategoryText:String = ""
    var category:String = ""
    lateinit var talks:List<TalkDTOLocal>

    companion object {
        // Arguments are attached only when a bundle is passed; without one, the !! reads in
        // onActivityCreated throw.
        fun getInstance(bundle: Bundle? = null): ScheduleSubCategoryFragment {
            val fragment = ScheduleSubCategoryFragment()
            bundle?.let { fragment.setArguments(it) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(ScheduleSubCategoryPresenter((this)))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setView(inflater, container)
        return rootView
    }
    override fun setUpAdapter() {
        talkListAdapter = TalkListAdapter(
            ArrayList(),
            talkListPresenterContract.handleTalkDetails(),
            talkListPresenterContract.handleLikeTalk((category == getString(R.string.str_bookmarks_tab))),
            returnContext(),
            false
        )
        rv_talk_list.adapter = talkListAdapter
        rv_talk_list.layoutManager = WrapperLinearLayoutManager(returnContext(), RecyclerView.VERTICAL, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subCategoryText = arguments!!.getString("talkSubCategory")!!
        category = arguments!!.getString("talkCategory")!!
        setUpAdapter()
      // The presenter receives the subcategory text as stored in the arguments, before the gap
      // correction below changes it.
      talks = talkListPresenterContract.getSubCategoriesByV2(subCategoryText, category)
        correctTimeGap()
        subcategory = DateTime.parse(subCategoryText)

        talkListAdapter.setItens(talks)
    }


    /**
     * A date-only string is read as midnight in the device's default zone; if that midnight falls
     * in a daylight-saving gap, "T01:00:00" is appended so the later DateTime.parse yields 01:00
     * that day instead of throwing on a nonexistent local time, e.g. "yyyy-MM-dd" becomes
     * "yyyy-MM-ddT01:00:00".
     */
    private fun correctTimeGap() {

        //Verify if we are in a gap time case
        val dateTimeZone = DateTimeZone.getDefault()
        if (dateTimeZone.isLocalDateTimeGap(LocalDateTime(subCategoryText, dateTimeZone))) {
            this.subCategoryText += "T01:00:00"
        }
    }

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(
            R.layout.fragment_schedule_sub_category, container,
            false
        )
        this.rootView = view
    }

    override fun returnTag(): String = "frag_talk_list_view"
    override fun returnContext(): Context? = defaultContext()
    override fun getAdapter(): TalkListAdapter = talkListAdapter
    override fun getRoot(): ViewGroup = fl_talk_list_root

    override fun setPresenter(presenter: ScheduleSubCategoryPresenterContract) {
        talkListPresenterContract = presenter
    }

}
