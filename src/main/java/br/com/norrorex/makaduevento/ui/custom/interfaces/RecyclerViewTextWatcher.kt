package br.com.norrorex.makaduevento.ui.custom.interfaces

import android.text.Editable
import android.text.TextWatcher

/** Shared by a list's rows: the text goes to the item at currentPosition. */
abstract class RecyclerViewTextWatcher<T>(val items: List<T>) : TextWatcher {
    var currentPosition = 0

    abstract fun onItemTextChanged(item: T, text: String)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onItemTextChanged(items[currentPosition], s.toString())
    }
}
