/*
 * Swaps the fragment shown in the main activity's container, using the fragment manager the view
 * supplies.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment

class MainActivityPresenter(val view: MainActivityViewContract) : MainActivityPresenterContract {

    // The timeline and the side menu load their own data.
    override fun onStart() {}

    override fun changeFragment(fragment: BaseFragment, tag: String) {
        // replace removes whatever fragment is in the container; commitAllowingStateLoss commits
        // even after state is saved, where commit would throw.
        view.returnSupportFragmentManager().beginTransaction()
            .replace(R.id.fl_main_activity_container, fragment, tag)
            .commitAllowingStateLoss()
    }
}
