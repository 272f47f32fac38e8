/*
 * Base for screens: each subclass reports a name, whether it shows an up arrow, and a context.
 * setActionBarBackArrow applies hasBackButton to the action bar, and the up item finishes the
 * activity only while hasBackButton is true.
 */
package br.com.norrorex.makaduevento.base

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun activityName(): String

    abstract fun hasBackButton(): Boolean

    abstract fun returnContext(): Context

    open val root: View
        get() = findViewById(android.R.id.content)

    fun setActionBarBackArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackButton())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && hasBackButton()) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
