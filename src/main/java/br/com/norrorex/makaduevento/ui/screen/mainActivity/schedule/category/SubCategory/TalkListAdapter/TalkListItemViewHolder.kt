/*
 * Binds one TalkDTOLocal to a schedule row and turns taps into position callbacks. The constructor
 * registers the holder as the click listener on the like icon and the content layout. Clicks enter
 * through ClickTracked's onClick, and callOnclick picks the callback by view id. bind only writes
 * to views, so a recycled holder can show any item.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.twoCharsHourMinute
import br.com.norrorex.makaduevento.utils.turnToStripped

import com.google.firebase.analytics.FirebaseAnalytics

import org.joda.time.DateTime

class TalkListItemViewHolder(
    itemView: View,
    var selectItem: OnRowClick,
    var toggleLikeClick: OnRowClick,
    var showDay: Boolean,
    override val firebaseAnalytics: FirebaseAnalytics
) : RecyclerView.ViewHolder(itemView),ClickTracked{
   override fun onClick(v: View?) = super.onClick(v)


    init {
        itemView.findViewById<ImageView>(R.id.iv_row_talk_list_like)
            .setOnClickListener(this)
        itemView.findViewById<LinearLayout>(R.id.ll_talk_content)
            .setOnClickListener(this)
    }

    /**
     * turnToStripped runs before the featured color, so a non-empty featuredColor overrides the
     * background it sets; Color.parseColor throws on a string it cannot parse.
     */
    fun bind(talk: TalkDTOLocal) = with(itemView) {
        turnToStripped(this@TalkListItemViewHolder)
        if (talk.featuredColor.isNotEmpty())
            setBackgroundColor(Color.parseColor(talk.featuredColor))

        findViewById<TextView>(R.id.tv_row_talk_list_name).text = talk.title
        findViewById<TextView>(R.id.tv_row_talk_list_room).text = talk.room

        // Hour and minute each pass through twoCharsHourMinute and are joined with ":", and start
        // and end are then shown as "start - end".
        val startDate = "${twoCharsHourMinute(talk.startDate.hours.toString())}:${twoCharsHourMinute(talk.startDate.minutes.toString())}"
        val endDate = "${twoCharsHourMinute(talk.endDate.hours.toString())}:${twoCharsHourMinute(talk.endDate.minutes.toString())}"
        findViewById<TextView>(R.id.tv_row_talk_list_date).text = "$startDate - $endDate"
        // str_day is followed by the Joda pattern " dd - EEE": a two-digit day of month and a
        // short weekday name in the default locale, shown only when showDay is true.
        val dayOfWeek =  context.getString(R.string.str_day) + DateTime(talk.startDate).toString(" dd - EEE")
        if(showDay) {
            findViewById<TextView>(R.id.tv_row_talk_list_week_day).text = dayOfWeek
            findViewById<TextView>(R.id.tv_row_talk_list_week_day).show()
        }
        else {
            findViewById<TextView>(R.id.tv_row_talk_list_week_day).hide()
        }

        if (talk.favorited) {
            findViewById<ImageView>(R.id.iv_row_talk_list_like).setImageDrawable(context.getDrawable(R.drawable.ic_heart_red))
        } else {
            findViewById<ImageView>(R.id.iv_row_talk_list_like).setImageDrawable(context.getDrawable(R.drawable.ic_heart_gray))
        }
    }

    /**
     * The like icon goes to toggleLikeClick and the content area to selectItem, both with the
     * current adapterPosition; any other id is ignored.
     */
    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.iv_row_talk_list_like -> {
                toggleLikeClick.onPositionClicked(adapterPosition)
            }
            R.id.ll_talk_content -> {
                selectItem.onPositionClicked(adapterPosition)
            }
        }
    }
}
