package br.com.norrorex.makaduevento.base

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun activityName(): String

    abstract fun hasBackButton(): Boolean

    abstract fun returnContext(): Context

    /** The screen's content view; screens with a root view of their own override it. */
    open val root: View
        get() = findViewById(android.R.id.content)

    /** Call after setSupportActionBar: shows the home-as-up arrow on screens with a back button. */
    fun setActionBarBackArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackButton())
        supportActionBar?.setDisplayShowHomeEnabled(hasBackButton())
    }

    /** The back arrow closes the screen unless the subclass handles home itself. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && hasBackButton()) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
