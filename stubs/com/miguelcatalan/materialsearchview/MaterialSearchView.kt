// Stand-in for MaterialSearchView (not served): a search bar (back button, EditText, clear button)
// that reports text changes and the keyboard's search action to its OnQueryTextListener.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

class MaterialSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String): Boolean
        fun onQueryTextChange(newText: String): Boolean
    }

    val backButton = ImageButton(context)
    val editText = EditText(context)
    val closeButton = ImageButton(context)
    private var listener: OnQueryTextListener? = null

    var isSearchOpen = false
        private set

    init {
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(LinearLayout(context).apply {
            addView(backButton)
            addView(editText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(closeButton)
        })
        visibility = GONE
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onQueryTextChange(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        editText.setOnEditorActionListener { _, _, _ ->
            listener?.onQueryTextSubmit(editText.text.toString())
            true
        }
        backButton.setOnClickListener { closeSearch() }
        closeButton.setOnClickListener { editText.setText("") }
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        this.listener = listener
    }

    /** A click on the menu item opens the search bar. */
    fun setMenuItem(menuItem: MenuItem?) {
        menuItem?.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun showSearch(animate: Boolean = true) {
        visibility = VISIBLE
        isSearchOpen = true
        editText.requestFocus()
    }

    fun closeSearch() {
        editText.setText("")
        visibility = GONE
        isSearchOpen = false
    }

    fun setBackIcon(drawable: Drawable?) = backButton.setImageDrawable(drawable)

    fun setCloseIcon(drawable: Drawable?) = closeButton.setImageDrawable(drawable)
}
