// Stand-in for MaterialSearchView (not served): a search bar holding an EditText whose text
// changes and search action reach its OnQueryTextListener.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.EditText
import android.widget.FrameLayout

class MaterialSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String): Boolean
        fun onQueryTextChange(newText: String): Boolean
    }

    val editText = EditText(context)
    private var listener: OnQueryTextListener? = null

    init {
        addView(editText)
        visibility = GONE
        editText.isSingleLine = true
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onQueryTextChange(s.toString())
            }
        })
        editText.setOnEditorActionListener { _, _, _ -> listener?.onQueryTextSubmit(editText.text.toString()) ?: false }
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        this.listener = listener
    }

    /** A click on the menu item opens the search bar. */
    fun setMenuItem(menuItem: MenuItem?) {
        menuItem?.setOnMenuItemClickListener {
            showSearch(true)
            true
        }
    }

    fun showSearch(animate: Boolean) {
        visibility = VISIBLE
        editText.requestFocus()
    }

    /** This stand-in has no back and close buttons to show icons on. */
    fun setBackIcon(drawable: Drawable?) {}

    fun setCloseIcon(drawable: Drawable?) {}
}
