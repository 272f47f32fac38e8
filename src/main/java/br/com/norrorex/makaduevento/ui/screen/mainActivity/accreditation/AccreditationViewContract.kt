/*
 * Receives the yes or no answer of the subscription check.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation

interface AccreditationViewContract {
    fun setSubscription(subscribed: Boolean)
}
