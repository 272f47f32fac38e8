/*
 * Behaves exactly like a LinearLayoutManager built from the same three constructor arguments,
 * except that one kind of failure during layout is caught.
 */
package br.com.norrorex.makaduevento.ui.custom.components.linearLayoutWrapper

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.utils.logE

/** Survives a layout pass run while the adapter's list changed under it ("Inconsistency detected"). */
class WrapperLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught here, and its message is logged. Any other
            // exception thrown by super still propagates to the caller.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            logE("WrapperLinearLayoutManager: ${e.message}")
        }
    }
}
