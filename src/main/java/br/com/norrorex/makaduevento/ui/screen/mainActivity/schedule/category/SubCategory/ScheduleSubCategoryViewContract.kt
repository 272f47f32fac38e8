/*
 * What a day page gives its presenter: its talk adapter and adapter setup, a context that may be
 * null once the page is detached, and the root view passed to the talk repository.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter.TalkListAdapter

interface ScheduleSubCategoryViewContract {
    fun setUpAdapter()
    fun returnContext(): Context?
    fun getAdapter(): TalkListAdapter
    fun getRoot(): ViewGroup
    fun setPresenter(presenter: ScheduleSubCategoryPresenterContract)
}
