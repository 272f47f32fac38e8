/*
 * Presenter lifecycle: onStart loads one type, onFinish releases it.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

interface GeneralInfoPresenterContract {
    fun onStart(generalInfoType: String)
    fun onFinish()
}
