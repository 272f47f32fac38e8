/*
 * What a schedule category view offers its presenter: rebuilding its day tabs, its fragment
 * manager and context, and taking a presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category

import android.content.Context

import androidx.fragment.app.FragmentManager

interface ScheduleCategoryViewContract {
    fun setSubTabsV2(currentCategory: String?)
    fun returnFragmentManager(): FragmentManager
    fun returnContext(): Context
    fun setPresenter(presenter: ScheduleCategoryPresenterContract)
}
