/*
 * Loads one slide image from a string model into a RecyclerView row and reports taps on that image
 * to a row-click callback. A tap goes through ClickTracked's onClick, which runs callOnclick here
 * and then logs an analytics event. callOnclick passes the row's adapter position to the callback.
 * bind starts a Glide load into the row's ImageView and returns Glide's target for it.
 */
package br.com.norrorex.makaduevento.ui.custom.components.slideViewer.slideAdapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.ref.WeakReference

class SlideViewerViewHolder(
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    onItemClick: OnRowClick
) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * Held weakly so the holder does not keep the click receiver alive; once it has been
     * collected, get() returns null and taps are dropped.
     */
    private val weakReferenceClickItem: WeakReference<OnRowClick>

    init {
        // The holder itself is the listener, so ClickTracked.onClick runs callOnclick first and
        // then logs the click.
        itemView.findViewById<ImageView>(R.id.iv_slide_item).setOnClickListener(this)
        weakReferenceClickItem = WeakReference(onItemClick)
    }

    override fun callOnclick(view: View?) {
        if (view?.id == R.id.iv_slide_item) {
            // adapterPosition is read at tap time, so it follows any moves since bind; while the
            // row is being removed it can be RecyclerView.NO_POSITION (-1).
            weakReferenceClickItem.get()?.onPositionClicked(adapterPosition)
        }
    }

    fun bind(slide: String): ViewTarget<ImageView, Drawable> = with(itemView) {

        // lets Glide handle both outcomes itself
        val listenerSlide = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean = false
        }

        Glide.with(context)
            .load(slide)
            .listener(listenerSlide)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(findViewById<ImageView>(R.id.iv_slide_item))
    }
}
