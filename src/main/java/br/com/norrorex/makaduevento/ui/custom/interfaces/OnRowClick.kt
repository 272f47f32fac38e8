/*
 * Reports a tapped row by its adapter position, which may be -1.
 */
package br.com.norrorex.makaduevento.ui.custom.interfaces

interface OnRowClick {
    fun onPositionClicked(position: Int)
}
