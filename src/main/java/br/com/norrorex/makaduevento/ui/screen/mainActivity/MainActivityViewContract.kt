/*
 * Operations the main activity offers its presenter and fragments: HamburguerFragment casts its
 * host to this to call changeFragment and closeDrawer, and MainActivityPresenter uses
 * returnSupportFragmentManager for the swap.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import br.com.norrorex.makaduevento.base.BaseFragment

interface MainActivityViewContract {
    fun manageFabVisibility()
    fun closeModal()
    fun changeFragment(fragment: BaseFragment, title: String)
    fun setUpHamburguerMenu()
    fun returnContext(): Context
    fun setPresenter(presenter: MainActivityPresenterContract)
    fun getRoot(): ViewGroup
    fun closeDrawer()
    fun returnSupportFragmentManager(): FragmentManager
}
