/*
 * Main activity presenter: a start-up hook and tagged fragment replacement.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import br.com.norrorex.makaduevento.base.BaseFragment

interface MainActivityPresenterContract {
    fun onStart()
    fun changeFragment(fragment: BaseFragment, tag: String)
}
