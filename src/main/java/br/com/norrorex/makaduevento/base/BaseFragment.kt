/*
 * Base fragment whose onCreateView calls setView and then returns rootView, so setView must call
 * setRootView first or the lateinit read throws.
 */
package br.com.norrorex.makaduevento.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * Renames the generated setter on the JVM so it does not clash with the setRootView(View)
     * function below.
     */
    @set:JvmName("assignRootView")
    lateinit var rootView: View

    abstract fun returnTag(): String

    abstract fun setView(inflater: LayoutInflater, container: ViewGroup?)

    fun setRootView(view: View) {
        rootView = view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setView(inflater, container)
        return rootView
    }
}
