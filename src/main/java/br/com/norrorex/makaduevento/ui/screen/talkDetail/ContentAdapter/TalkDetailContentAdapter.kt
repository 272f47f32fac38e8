package br.com.norrorex.makaduevento.ui.screen.talkDetail.ContentAdapter

import android.content.Context
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.ContentRowsAdapter

/** Content rows: videos in the library, a talk's contents in its detail. */
class TalkDetailContentAdapter(items: ArrayList<ContentLocal>, onLike: OnRowClick, onClick: OnRowClick, context: Context) :
    ContentRowsAdapter<TalkDetailContentViewHolder>(items, context, R.layout.row_talk_detail_content,
        { row, analytics -> TalkDetailContentViewHolder(row, onLike, onClick, analytics) }, TalkDetailContentViewHolder::bind)
